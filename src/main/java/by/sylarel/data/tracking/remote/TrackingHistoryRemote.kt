/*
 * Converts one tracking history event between its remote form, where status and sub-status are
 * string codes, and the domain TrackingHistoryEntity. toEntity turns the codes into enums through
 * TrackingStatusMapper, and from writes each enum back as its code.
 */
package by.sylarel.data.tracking.remote

import by.sylarel.domain.tracking.entity.TrackingGeoDataEntity
import by.sylarel.domain.tracking.entity.TrackingHistoryEntity
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import java.util.Date

/**
 * Every property has a default, so the class can be built with no arguments, and a missing date
 * then holds the time of construction.
 */
data class TrackingHistoryRemote(
    val statusDescription: String? = null,
    val date: Date = Date(),
    val details: String? = "",
    val status: String? = null,
    val subStatus: String? = null,
    val geoData: TrackingGeoDataRemote? = null,
) {

    fun toEntity(): TrackingHistoryEntity {
        return TrackingHistoryEntity(
            statusDescription = statusDescription.orEmpty(),
            date = date,
            details = details.orEmpty(),
            status = status
                ?.let {
                    // An unmatched status code becomes pending, while a null status stays null
                    // instead of falling back.
                    TrackingStatusMapper.statusByCode(it)
                },
            subStatus = TrackingStatusMapper.subStatusByCode(subStatus),
            geoData = geoData?.toEntity(),
        )
    }

    companion object {

        fun from(entity: TrackingHistoryEntity): TrackingHistoryRemote {
            return TrackingHistoryRemote(
                statusDescription = entity.statusDescription,
                date = entity.date,
                details = entity.details,
                subStatus = entity.subStatus?.code,
                status = entity.status?.code,
                geoData = entity.geoData?.let { TrackingGeoDataRemote.from(it) },
            )
        }
    }
}
