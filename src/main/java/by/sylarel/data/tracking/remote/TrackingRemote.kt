/*
 * Holds a tracking record in its remote form, with status and sub-status as string codes, and
 * converts it to and from TrackingEntity. The first from starts a new pending record, toEntity
 * turns the codes into enums through TrackingStatusMapper, and the second from copies an entity
 * back. Both the first from and toEntity pass the title through getFullTitle, so a blank title
 * becomes the creation date plus the carrier name.
 */
package by.sylarel.data.tracking.remote

import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.domain.tracking.status.TrackingStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class TrackingRemote(
    val id: String = "",
    val userId: String = "",
    val number: String = "",
    val carrier: CarrierRemote = CarrierRemote(),
    val status: String = "",
    val subStatus: String? = null,
    val destinationCode: String? = null,
    val title: String? = null,
    val originInfo: CarrierInfoRemote? = null,
    val destinationInfo: CarrierInfoRemote? = null,
    val transitDays: Int? = null,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date(),
    val deletedAt: Date? = null,
    @JvmField
    val isRewardedAds: Boolean = false,
) {

    companion object {

        /**
         * A new record starts with the pending code, and createdAt and updatedAt come from
         * separate Date() calls. A blank title is replaced by today's date in dd MMM yyyy form, a
         * comma and the carrier name.
         */
        fun from(
            id: String,
            userId: String,
            number: String,
            carrier: CarrierRemote,
            title: String,
            isRewardedAds: Boolean,
        ): TrackingRemote {
            return TrackingRemote(
                id = id,
                userId = userId,
                number = number,
                carrier = carrier,
                title = getFullTitle(title, carrier.name, Date()),
                status = TrackingStatus.pending.code,
                createdAt = Date(),
                updatedAt = Date(),
                isRewardedAds = isRewardedAds,
            )
        }

        /**
         * subStatus, transitDays and deletedAt are not copied, so they take their defaults, and
         * isOwner is not carried over.
         */
        fun from(entity: TrackingEntity): TrackingRemote {
            return TrackingRemote(
                id = entity.id,
                userId = entity.userId,
                number = entity.number,
                carrier = CarrierRemote.from(entity.carrier),
                status = entity.status.code,
                destinationCode = entity.destinationCode,
                title = entity.title,
                originInfo = CarrierInfoRemote.from(entity.originInfo),
                destinationInfo = CarrierInfoRemote.from(entity.destinationInfo),
                createdAt = entity.createdAt,
                updatedAt = entity.updatedAt,
                isRewardedAds = entity.isRewardedAds,
            )
        }

        /**
         * Only a blank or empty title is replaced. The month name follows the device's default
         * locale, so the generated text can differ between locales.
         */
        private fun getFullTitle(title: String, carrierName: String, createdAt: Date): String {
            return title.takeIf { it.isNotBlank() } ?: "${
                SimpleDateFormat(
                    "dd MMM yyyy",
                    Locale.getDefault()
                ).format(createdAt)
            }, $carrierName"
        }
    }

    /**
     * The title is regenerated from createdAt, so a stored blank title still shows the creation
     * date in the current locale. isOwner is true only when currentUserId equals userId, and a null
     * transitDays becomes 0.
     */
    fun toEntity(currentUserId: String): TrackingEntity {
        // An unmatched status code maps to pending through TrackingStatusMapper, and a sub-status
        // code with no match becomes null.
        return TrackingEntity(
            id = id,
            userId = userId,
            number = number,
            carrier = carrier.toEntity(),
            status = TrackingStatusMapper.statusByCode(status),
            subStatus = TrackingStatusMapper.subStatusByCode(subStatus),
            destinationCode = destinationCode,
            title = getFullTitle(title.orEmpty(), carrier.name, createdAt),
            originInfo = originInfo?.toEntity(),
            destinationInfo = destinationInfo?.toEntity(),
            transitDays = transitDays ?: 0,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            isOwner = currentUserId == userId,
            isRewardedAds = isRewardedAds,
        )
    }
}
