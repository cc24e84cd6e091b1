@file:JvmName("UiResultKt")

package by.sylarel.package_tracker.ui.base

import by.sylarel.domain.base.DataResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Upstream stays collected 5 seconds after the last subscriber leaves, so brief gaps don't restart
 * it; subscribers first see InProgress.
 */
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
 * Null covers both InProgress and Failure.
 */
fun <T> UiResult<T>.getOrNull(): T? =
    if (this is UiResult.Success) {
        this.data
    } else {
        null
    }
