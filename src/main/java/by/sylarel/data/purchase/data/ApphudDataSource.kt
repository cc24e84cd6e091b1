/*
 * Wraps the Apphud SDK's callback calls in suspend functions that return DataResult, after
 * configure starts the SDK with the key. getProducts and restore each start from a
 * TimeoutException failure, then suspend on the SDK callback inside withTimeoutOrNull. If the
 * timer expires, the suspension is cancelled and that preset failure is returned. SDK errors come
 * back as IllegalStateException carrying the error message.
 */
package by.sylarel.data.purchase.data

import android.content.Context
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.NoDataException
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class ApphudDataSource {

    fun configure(context: Context) {
        Apphud.start(context = context, apiKey = API_KEY)
    }

    /**
     * Reads the SDK's state directly, with no suspension or timeout.
     */
    fun hasActiveSubscription(): Boolean = Apphud.hasActiveSubscription()

    suspend fun getProducts(): DataResult<List<ApphudProduct>> {
        // Stays a timeout failure unless the callback answers within TIMEOUT
        var result: DataResult<List<ApphudProduct>> = DataResult.failure(TimeoutException())
        withTimeoutOrNull(TIMEOUT) {
            result = suspendCancellableCoroutine { continuation ->
                Apphud.getPaywalls { paywalls, error ->
                    error?.let { continuation.resume(DataResult.failure(IllegalStateException(it.message))) }
                    paywalls?.let { continuation.resume(DataResult.success(paywalls.toProducts())) }
                }
            }
        }
        return result
    }

    /**
     * Succeeds only when the restored subscriptions include an active one. Otherwise it fails with
     * NoDataException, or with the timeout failure if no callback answers in time.
     */
    suspend fun restore(): DataResult<Unit> {
        var result: DataResult<Unit> = DataResult.failure(TimeoutException())
        withTimeoutOrNull(TIMEOUT) {
            result = suspendCancellableCoroutine { continuation ->
                Apphud.syncPurchases()
                Apphud.restorePurchases { subscriptions, nonRenewingPurchases, error ->
                    error?.let { continuation.resume(DataResult.failure(IllegalStateException(it.message))) }
                    subscriptions?.let {
                        // nonRenewingPurchases are never checked, so a non-renewing purchase alone
                        // never counts as success.
                        val subscription = subscriptions.find { it.isActive }
                        if (subscription != null) {
                            continuation.resume(DataResult.success(Unit))
                        } else {
                            continuation.resume(DataResult.failure(NoDataException()))
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Uses the paywall flagged default; with no default paywall, or no paywalls at all, the result
     * is an empty list, still reported as success.
     */
    private fun List<ApphudPaywall>.toProducts() = find { it.default }?.products ?: emptyList()

    companion object {
        private const val API_KEY = "YOUR_APPHUD_API_KEY"
        // withTimeoutOrNull reads this as milliseconds, so each call waits up to ten seconds.
        private const val TIMEOUT = 10000L
    }
}
