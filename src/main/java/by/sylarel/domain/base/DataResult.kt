/*
 * Represents an outcome as either Success, holding data, or Failure, holding a Throwable. The
 * helpers below unwrap or transform it, and a failure keeps its original Throwable.
 */
package by.sylarel.domain.base

sealed class DataResult<T> {

    data class Success<T>(val data: T) : DataResult<T>()

    data class Failure<T>(val e: Throwable) : DataResult<T>()

    companion object {

        fun <T> success(data: T): DataResult<T> = Success(data)

        fun <T> failure(t: Throwable): DataResult<T> = Failure(t)
    }
}

/**
 * The failure's Throwable is dropped here, so use a when expression instead if the cause matters.
 */
fun <T> DataResult<T>.getOrNull(): T? {
  return when (this) {
      is DataResult.Failure -> null
      is DataResult.Success -> data
  }
}

/**
 * Because this is inline, transform may call suspend functions inside a coroutine. An exception
 * thrown by transform propagates to the caller and is not turned into a Failure.
 */
inline fun <T, R> DataResult<T>.map(transform: (T) -> R): DataResult<R> {
  return when (this) {
      is DataResult.Failure -> DataResult.failure(e)
      is DataResult.Success -> DataResult.success(transform(data))
  }
}
