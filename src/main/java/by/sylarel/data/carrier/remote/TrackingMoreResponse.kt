/*
 * Serializable response model whose carrier data list and meta section may both be null.
 */
package by.sylarel.data.carrier.remote

import kotlinx.serialization.Serializable

@Serializable
data class TrackingMoreResponse(
    val data: List<CarrierDataResponse>?,
    val meta: CarrierMetaResponse?
)
