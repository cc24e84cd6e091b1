// A stand-in for the Apphud SDK's domain classes (1.x API), written from this project's callers;
// not Apphud's code.
package com.apphud.sdk.domain

import com.android.billingclient.api.SkuDetails

class ApphudProduct(
    val id: String?,
    val product_id: String,
    val name: String?,
    val store: String,
    val skuDetails: SkuDetails?,
    val paywall_id: String?
)

class ApphudPaywall(val default: Boolean, val products: List<ApphudProduct>?)

class ApphudSubscription(val isActive: Boolean)

class ApphudNonRenewingPurchase
