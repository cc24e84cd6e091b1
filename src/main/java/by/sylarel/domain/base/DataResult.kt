package by.sylarel.domain.base

/**
 * Sealed, so a when over Success and Failure needs no else branch.
 */
sealed class DataResult<T> {

    data class Success<T>(val data: T) : DataResult<T>()

    data class Failure<T>(val e: Throwable) : DataResult<T>()

    companion object {

        fun <T> success(data: T): DataResult<T> = Success(data)

        fun <T> failure(t: Throwable): DataResult<T> = Failure(t)
    }
}
