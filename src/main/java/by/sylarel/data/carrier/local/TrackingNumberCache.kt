/*
 * Holds a tracking number with a carrier code; equality compares both fields.
 */
package by.sylarel.data.carrier.local

data class TrackingNumberCache(
    val trackingNumber: String,
    val carrierCode: String
)
