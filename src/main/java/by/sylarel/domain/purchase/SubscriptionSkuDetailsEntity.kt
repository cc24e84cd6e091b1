/*
 * Holds SKU details as a raw JSON string, which may be null.
 */
package by.sylarel.domain.purchase

data class SubscriptionSkuDetailsEntity(val json: String?)
