/*
 * Looks up status enums by their string code. An unmatched status becomes pending, and an
 * unmatched sub-status becomes null.
 */
package by.sylarel.data.tracking.remote

import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus

object TrackingStatusMapper {

    fun statusByCode(code: String): TrackingStatus {
        return TrackingStatus.values().find { it.code == code } ?: TrackingStatus.pending
    }

    fun subStatusByCode(code: String?): TrackingSubStatus? {
        return TrackingSubStatus.values().find { it.code == code }
    }
}
