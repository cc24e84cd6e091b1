// A stand-in for the Apphud SDK (1.x API), written from this project's callers; not Apphud's code.
// It answers unpaid: no active subscription, restore finds nothing, a purchase ends in an error.
// The paywalls and their products come from apphud/paywalls.json on the class path.
package com.apphud.sdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.SkuDetails
import com.apphud.sdk.domain.ApphudNonRenewingPurchase
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudProduct
import com.apphud.sdk.domain.ApphudSubscription
import org.json.JSONObject

object Apphud {
    private const val PAYWALLS_FILE = "apphud/paywalls.json"
    private val mainHandler = Handler(Looper.getMainLooper())

    // Nothing in the stand-in adds to it: only test code may, by reflection.
    internal var subscriptions: List<ApphudSubscription> = emptyList()
        private set

    internal val userProperties = mutableMapOf<String, Any?>()

    // Nothing to connect to: the state lives in this process.
    fun start(context: Context, apiKey: String) {
    }

    fun hasActiveSubscription(): Boolean = subscriptions.any { it.isActive }

    fun getPaywalls(callback: (List<ApphudPaywall>?, ApphudError?) -> Unit) {
        val paywalls = runCatching { readPaywalls() }
        mainHandler.post {
            callback(paywalls.getOrNull(), paywalls.exceptionOrNull()?.let { ApphudError("Paywalls not loaded: ${it.message}") })
        }
    }

    // No store to sync with here.
    fun syncPurchases() {
    }

    fun restorePurchases(callback: (List<ApphudSubscription>?, List<ApphudNonRenewingPurchase>?, ApphudError?) -> Unit) {
        mainHandler.post { callback(subscriptions, emptyList(), null) }
    }

    fun purchase(activity: Activity, product: ApphudProduct, block: (ApphudPurchaseResult) -> Unit) {
        val error = ApphudError("${product.product_id} can't be paid here: there is no billing service")
        mainHandler.post { block(ApphudPurchaseResult(error)) }
    }

    fun setUserProperty(key: ApphudUserPropertyKey, value: Any?, setOnce: Boolean = false) {
        if (!setOnce || key.key !in userProperties) userProperties[key.key] = value
    }

    fun incrementUserProperty(key: ApphudUserPropertyKey, by: Int) {
        userProperties[key.key] = ((userProperties[key.key] as? Int) ?: 0) + by
    }

    private fun readPaywalls(): List<ApphudPaywall> {
        val stream = Apphud::class.java.classLoader!!.getResourceAsStream(PAYWALLS_FILE)
            ?: error("$PAYWALLS_FILE is not on the class path")
        val paywalls = JSONObject(stream.bufferedReader().use { it.readText() }).getJSONArray("paywalls")
        return (0 until paywalls.length()).map { i ->
            val paywall = paywalls.getJSONObject(i)
            val products = paywall.getJSONArray("products")
            ApphudPaywall(paywall.getBoolean("default"), (0 until products.length()).map { j ->
                val product = products.getJSONObject(j)
                val skuDetails = SkuDetails(product.getJSONObject("skuDetails").toString())
                ApphudProduct(
                    product.getString("id"),
                    skuDetails.sku,
                    product.getString("name"),
                    product.getString("store"),
                    skuDetails,
                    paywall.getString("id")
                )
            })
        }
    }
}

sealed class ApphudUserPropertyKey(val key: String) {
    class CustomProperty(key: String) : ApphudUserPropertyKey(key)
    object Name : ApphudUserPropertyKey("name")
    object Email : ApphudUserPropertyKey("email")
}

class ApphudPurchaseResult(val error: ApphudError?)

class ApphudError(val message: String)
