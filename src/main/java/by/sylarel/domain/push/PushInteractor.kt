/*
 * Declares suspend push operations, each reporting its outcome wrapped in DataResult.
 */
package by.sylarel.domain.push

import by.sylarel.domain.base.DataResult

interface PushInteractor {
    suspend fun isEnabled(): DataResult<Boolean>
    suspend fun setEnabled(): DataResult<Unit>
    suspend fun updateToken(fcmToken: String? = null): DataResult<Unit>
}
