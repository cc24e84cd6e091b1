/*
 * Serializable request whose single field is encoded under the name tracking_number, not
 * trackingNumber.
 */
package by.sylarel.data.carrier.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackingMoreRequest(
    @SerialName("tracking_number")
    val trackingNumber: String,
)
