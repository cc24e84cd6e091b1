/*
 * Converts carrier tracking details between the domain entity and its remote form in both
 * directions, field by field. The history list is converted item by item through
 * TrackingHistoryRemote's own converters.
 */
package by.sylarel.data.tracking.remote

import by.sylarel.domain.tracking.entity.CarrierInfoEntity
import by.sylarel.domain.tracking.entity.TrackingHistoryEntity

data class CarrierInfoRemote(
    val referenceNumber: String? = null,
    val url: String? = null,
    val phone: String? = null,
    val carrierCode: String? = null,
    val history: List<TrackingHistoryRemote> = emptyList()
) {
    /**
     * History items keep their list order, and an empty list stays empty.
     */
    fun toEntity(): CarrierInfoEntity {
        return CarrierInfoEntity(
            referenceNumber = referenceNumber,
            phone = phone,
            url = url,
            carrierCode = carrierCode,
            history = history.map { it.toEntity() }
        )
    }

    companion object {
        fun from(entity: CarrierInfoEntity?): CarrierInfoRemote? {
            // A null entity gives null, not an object whose fields are all null.
            if (entity == null) return null
            return CarrierInfoRemote(
                referenceNumber = entity.referenceNumber,
                url = entity.url,
                phone = entity.phone,
                carrierCode = entity.carrierCode,
                history = entity.history.map { TrackingHistoryRemote.from(it) }
            )
        }
    }
}
