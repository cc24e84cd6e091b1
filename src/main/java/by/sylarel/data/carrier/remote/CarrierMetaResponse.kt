/*
 * Serializable integer code, message and type; all three must be present when decoding.
 */
package by.sylarel.data.carrier.remote

import kotlinx.serialization.Serializable

@Serializable
data class CarrierMetaResponse(
    val code: Int,
    val message: String,
    val type: String
)
