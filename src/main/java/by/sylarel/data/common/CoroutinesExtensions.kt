/*
 * Bridges callback-style code into a suspending call that returns a DataResult within a time
 * limit.
 */
package by.sylarel.data.common

import by.sylarel.domain.base.DataResult
import java.util.concurrent.TimeoutException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

suspend inline fun <T> resultSuspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<DataResult<T>>) -> Unit
): DataResult<T> {
    // Stays a TimeoutException failure if the block does not resume in time.
    var dataResult: DataResult<T> = DataResult.failure(TimeoutException())
    // The timeout is in milliseconds; on expiry the block's coroutine is cancelled and the null
    // result is ignored.
    withTimeoutOrNull(timeout) {
        // The block must resume this continuation for its result to replace the preset failure.
        dataResult = suspendCancellableCoroutine(block)
    }
    return dataResult
}
