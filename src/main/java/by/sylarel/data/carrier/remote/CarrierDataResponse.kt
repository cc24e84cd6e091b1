/*
 * Serializable carrier code and name; decoding fails if either field is missing.
 */
package by.sylarel.data.carrier.remote

import kotlinx.serialization.Serializable

@Serializable
data class CarrierDataResponse(
    val code: String,
    val name: String
)
