/*
 * Builds the paywall's price and period labels and the yearly discount from billing SkuDetails
 * parsed out of each product's stored JSON. A product without that JSON gives an empty label or a
 * zero amount.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import by.sylarel.domain.purchase.SubscriptionProductEntity
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.extensions.quantityStringResource

import com.android.billingclient.api.SkuDetails

@Composable
fun PurchaseWeeklyLocalizedText(subscription: SubscriptionProductEntity) =
    subscription.skuDetails?.json?.let {
        val details = SkuDetails(it)
        // The label always shows a three-day span, whatever the product's own period is.
        val dayName = quantityStringResource(R.plurals.n_days, 3)
        // The ISO period picks the plural resource, and quantity 1 gives its singular form, such
        // as "week".
        val periodName = quantityStringResource(details.localizedPeriod(), 1)
        stringResource(
            R.string.subscriptions_tariff_label,
            "3 $dayName",
            details.price,
            periodName
        )
    } ?: ""

@Composable
fun PurchaseLocalizedPeriod(subscription: SubscriptionProductEntity) =
    subscription.skuDetails?.json?.let {
        val details = SkuDetails(it)
        val periodName = quantityStringResource(details.localizedPeriod(), 1)
        "${details.localizedPrice()} / $periodName"
    } ?: ""

// Percentage saved by the yearly plan compared with 48 weekly payments
fun getPurchaseLocalizedDiscount(products: List<SubscriptionProductEntity>): String {
    val weekAmount = getSubscriptionAmount(products, SUBSCRIPTION_PRODUCT_ID_WEEK)
    val yearAmount = getSubscriptionAmount(products, SUBSCRIPTION_PRODUCT_ID_YEAR)
    // A missing or zero weekly price counts as 1, which keeps the division defined.
    val weekYearAmount = (if (weekAmount > 0) weekAmount else 1) * 4 * 12
    // Integer math truncates. For a weekly price of 1,990,000 micros and a yearly price of
    // 29,990,000, 2,999,000,000 / 95,520,000 = 31, so the result is "69".
    val result = 100 - (yearAmount * 100 / weekYearAmount)
    return result.toString()
}

private fun getSubscriptionAmount(products: List<SubscriptionProductEntity>, productId: String) =
    products.find { it.productId == productId }?.skuDetails?.json?.let {
        SkuDetails(it).priceAmountMicros
    } ?: 0L

fun SkuDetails.localizedPrice() = originalPrice.replace(" ", "")

// Subscription periods come as ISO 8601 durations
fun SkuDetails.localizedPeriod() = when (subscriptionPeriod) {
    "P1Y" -> R.plurals.n_years
    "P1W" -> R.plurals.n_weeks
    "P1M" -> R.plurals.n_months
    else -> R.plurals.n_days
}
