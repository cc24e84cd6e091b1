@file:JvmName("DataResultKt")

package by.sylarel.domain.base

/**
 * A Failure gives null, and its Throwable is dropped.
 */
fun <T> DataResult<T>.getOrNull(): T? {
  return when (this) {
      is DataResult.Failure -> null
      is DataResult.Success -> data
  }
}

/**
 * On Failure, transform is skipped and the Throwable carries over. Being inline, transform may
 * suspend.
 */
inline fun <T, R> DataResult<T>.map(transform: (T) -> R): DataResult<R> {
  return when (this) {
      is DataResult.Failure -> DataResult.failure(e)
      is DataResult.Success -> DataResult.success(transform(data))
  }
}
