/*
 * Starts an Apphud purchase for a domain subscription product by converting it to an ApphudProduct
 * and passing the SDK result straight to the caller's callback.
 */
package by.sylarel.package_tracker.ui.purchase

import android.app.Activity

import by.sylarel.domain.purchase.SubscriptionProductEntity

import com.android.billingclient.api.SkuDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudPurchaseResult
import com.apphud.sdk.domain.ApphudProduct

fun purchase(
    activity: Activity,
    product: SubscriptionProductEntity,
    onResult: (result: ApphudPurchaseResult) -> Unit
) {
    Apphud.purchase(activity, product.toApphudProduct()) { result -> onResult(result) }
}

/**
 * SKU details are rebuilt from stored JSON, and a product without JSON is sent with none.
 */
private fun SubscriptionProductEntity.toApphudProduct() = ApphudProduct(
    id,
    productId,
    name,
    store,
    skuDetails?.json?.let(::SkuDetails),
    paywallId
)
