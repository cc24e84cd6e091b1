/*
 * An immutable product record. The id, skuDetails and paywallId may be null, while productId, name
 * and store may not.
 */
package by.sylarel.domain.purchase

data class SubscriptionProductEntity(
  val id: String?,
  val productId: String,
  val name: String,
  val store: String,
  val skuDetails: SubscriptionSkuDetailsEntity?,
  val paywallId: String?,
)
