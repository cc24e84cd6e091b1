/*
 * Declares subscription handling: a configure step that takes a Context, a synchronous check for
 * an active subscription, and suspending calls for limits, products and restore. The product and
 * restore calls report failures through DataResult.
 */
package by.sylarel.domain.purchase

import android.content.Context

import by.sylarel.domain.base.DataResult

interface PurchaseInteractor {

  fun configure(context: Context)

  fun hasActiveSubscription(): Boolean

  suspend fun isLimitedSubscription(): Boolean

  suspend fun setLastTrackingCreatedDate()

  suspend fun getProducts(): DataResult<List<SubscriptionProductEntity>>

  suspend fun restore(): DataResult<Unit>
}
