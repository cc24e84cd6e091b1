/*
 * Implements the purchase interactor by forwarding configuration, restore, subscription checks and
 * product loading to an Apphud data source, and by keeping a timestamp in local storage. That
 * timestamp, stored as a JSON-encoded epoch millisecond value, is compared against a fixed 30-day
 * window to decide whether the user is limited. Products are mapped into domain entities before
 * leaving this class.
 */
package by.sylarel.data.purchase

import android.content.Context

import by.sylarel.data.DataRepository
import by.sylarel.data.purchase.data.ApphudDataSource
import by.sylarel.domain.base.map
import by.sylarel.domain.purchase.PurchaseInteractor
import by.sylarel.domain.purchase.SubscriptionProductEntity
import by.sylarel.domain.purchase.SubscriptionSkuDetailsEntity

import com.android.billingclient.api.SkuDetails
import com.apphud.sdk.domain.ApphudProduct

import java.util.Date

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PurchaseRepository : PurchaseInteractor {
    private val storage = DataRepository.storage.local
    private val dataSource = ApphudDataSource()

    override fun configure(context: Context) = dataSource.configure(context)

    /**
     * Limited only when there is no active subscription and a tracking date was saved within the
     * last 30 days.
     */
    override suspend fun isLimitedSubscription() = !hasActiveSubscription() && isTrackingCreatedDateInThisMonth()

    override fun hasActiveSubscription() = dataSource.hasActiveSubscription()

    /**
     * Overwrites the single stored timestamp with the current time, so later checks measure from
     * the most recent call.
     */
    override suspend fun setLastTrackingCreatedDate() = storage.put(
        LAST_TRACKING_CREATED_DATE_KEY,
        Json.encodeToString(Date().time)
    )

    override suspend fun restore() = dataSource.restore()

    override suspend fun getProducts() = dataSource.getProducts().map { toEntity(it) }

    private suspend fun isTrackingCreatedDateInThisMonth(): Boolean {
        val lastTrackingDate = getLastTrackingCreatedDate()
        val timeDiffInMilliseconds = Date().time - lastTrackingDate
        // Example: a date saved 10 days ago gives 864,000,000 ms, under 2,592,000,000, so true;
        // the 0 fallback gives a huge difference, so false.
        return timeDiffInMilliseconds < MONTH_IN_MILISECONDS
    }

    // Falls back to 0 when no date has been stored yet
    private suspend fun getLastTrackingCreatedDate() =
        storage.get(LAST_TRACKING_CREATED_DATE_KEY)?.let { Json.decodeFromString<Long>(it) }
            ?: 0L

    private fun toEntity(products: List<ApphudProduct>) = products.map { product ->
        SubscriptionProductEntity(
            id = product.id,
            productId = product.product_id,
            name = product.name.orEmpty(),
            store = product.store,
            skuDetails = toEntity(product.skuDetails),
            paywallId = product.paywall_id
        )
    }

    /**
     * Yields null when the product has no SKU details, leaving the entity's skuDetails empty.
     */
    private fun toEntity(skuDetails: SkuDetails?) = skuDetails?.originalJson
        ?.let { json -> SubscriptionSkuDetailsEntity(json) }

    companion object {
        /**
         * A fixed 30 days, 2,592,000,000 ms, not a calendar month; the trailing L makes the final
         * multiplication a Long.
         */
        private const val MONTH_IN_MILISECONDS = 30 * 24 * 60 * 60 * 1000L
        private const val LAST_TRACKING_CREATED_DATE_KEY = "last_tracking_created_date_key"
    }
}
