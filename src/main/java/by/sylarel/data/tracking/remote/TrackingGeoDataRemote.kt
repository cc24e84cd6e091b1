/*
 * Converts place data between the domain entity, which holds plain latitude and longitude, and a
 * remote form that holds a Firestore GeoPoint.
 */
package by.sylarel.data.tracking.remote

import by.sylarel.domain.tracking.entity.TrackingGeoDataEntity
import com.google.firebase.firestore.GeoPoint

data class TrackingGeoDataRemote(
    val id: String? = null,
    val formattedAddress: String? = null,
    val name: String? = null,
    val point: GeoPoint? = null
) {
    fun toEntity(): TrackingGeoDataEntity? {
        // All four fields must be present; if any one is null, the result is null rather than a
        // partly filled entity.
        return if (id == null || formattedAddress == null || name == null || point == null) {
            null
        } else {
            TrackingGeoDataEntity(
                id = id,
                formattedAddress = formattedAddress,
                name = name,
                latitude = point.latitude,
                longitude = point.longitude
            )
        }
    }

    companion object {
        fun from(entity: TrackingGeoDataEntity): TrackingGeoDataRemote {
            return TrackingGeoDataRemote(
                id = entity.id,
                formattedAddress = entity.formattedAddress,
                name = entity.name,
                point = GeoPoint(entity.latitude, entity.longitude)
            )
        }
    }
}
