/*
 * Wraps a loading state, a value or an error for the UI, and converts domain DataResult values and
 * flows into it. The flow extension maps each DataResult and keeps the latest one as a StateFlow
 * that starts as InProgress, so collectors see loading before the first emission.
 */
package by.sylarel.package_tracker.ui.base

import by.sylarel.domain.base.DataResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * inProgress is true only for InProgress; Success and Failure both pass false.
 */
sealed class UiResult<T>(val inProgress: Boolean) {

    class InProgress<T> : UiResult<T>(true)

    data class Success<T>(val data: T) : UiResult<T>(false)

    data class Failure<T>(val e: Throwable) : UiResult<T>(false)

    companion object {

        fun <T> inProgress(): UiResult<T> = InProgress()

        fun <T> success(data: T): UiResult<T> = Success(data)

        fun <T> failure(t: Throwable): UiResult<T> = Failure(t)
    }
}

fun <T> Flow<DataResult<T>>.toUiResult(
    scope: CoroutineScope
): StateFlow<UiResult<T>> =
    this
        .map { it.toUiResult() }
        .stateIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(
                stopTimeoutMillis = 5000
            ),
            initialValue = UiResult.inProgress()
        )

fun <T> DataResult<T>.toUiResult(): UiResult<T> =
    when (this) {
        is DataResult.Success -> UiResult.success(data)
        is DataResult.Failure -> UiResult.failure(e)
    }

/**
 * Returns null for InProgress and Failure alike.
 */
fun <T> UiResult<T>.getOrNull(): T? =
    if (this is UiResult.Success) {
        this.data
    } else {
        null
    }
