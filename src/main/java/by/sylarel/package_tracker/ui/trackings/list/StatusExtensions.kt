/*
 * These extensions turn domain TrackingStatus and TrackingSubStatus values into the string,
 * drawable and color resources that the list screen shows. Each function returns the result of a
 * when over the enum with no else branch. Because of that, adding an enum constant stops the build
 * until every function maps it. Several values share one result: deliveredForcibly reuses
 * delivered's label, image and color, and pending and notfound share one image.
 */
package by.sylarel.package_tracker.ui.trackings.list

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.theme.statusAlert
import by.sylarel.package_tracker.ui.theme.statusDelivered
import by.sylarel.package_tracker.ui.theme.statusPending
import by.sylarel.package_tracker.ui.theme.statusPickup
import by.sylarel.package_tracker.ui.theme.statusTransit

@StringRes
fun TrackingStatus.toStringResource(): Int {
    return when (this) {
        TrackingStatus.pending -> R.string.tracking_status_pending
        TrackingStatus.notfound -> R.string.tracking_status_notfound
        TrackingStatus.transit -> R.string.tracking_status_transit
        TrackingStatus.pickup -> R.string.tracking_status_pickup
        TrackingStatus.delivered -> R.string.tracking_status_delivered
        TrackingStatus.expired -> R.string.tracking_status_expired
        TrackingStatus.undelivered -> R.string.tracking_status_undelivered
        TrackingStatus.exception -> R.string.tracking_status_exception
        // A forcibly delivered tracking shows the same label as a normal delivery, so the text
        // alone cannot tell the two apart.
        TrackingStatus.deliveredForcibly -> R.string.tracking_status_delivered
    }
}

@StringRes
fun TrackingSubStatus.toStringResource(): Int {
    return when (this) {
        // Each substatus maps to the string resource named after it, with one exception:
        // deliveredForcibly.
        TrackingSubStatus.notfound001 -> R.string.tracking_substatus_notfound001
        TrackingSubStatus.notfound002 -> R.string.tracking_substatus_notfound002
        TrackingSubStatus.transit001 -> R.string.tracking_substatus_transit001
        TrackingSubStatus.transit002 -> R.string.tracking_substatus_transit002
        TrackingSubStatus.transit003 -> R.string.tracking_substatus_transit003
        TrackingSubStatus.transit004 -> R.string.tracking_substatus_transit004
        TrackingSubStatus.transit005 -> R.string.tracking_substatus_transit005
        // This reads the top-level delivered status string, not a substatus string. It shows the
        // same text that TrackingStatus.delivered produces.
        TrackingSubStatus.deliveredForcibly -> R.string.tracking_status_delivered
        TrackingSubStatus.delivered001 -> R.string.tracking_substatus_delivered001
        TrackingSubStatus.delivered002 -> R.string.tracking_substatus_delivered002
        TrackingSubStatus.delivered003 -> R.string.tracking_substatus_delivered003
        TrackingSubStatus.delivered004 -> R.string.tracking_substatus_delivered004
        TrackingSubStatus.exception004 -> R.string.tracking_substatus_exception004
        TrackingSubStatus.exception005 -> R.string.tracking_substatus_exception005
        TrackingSubStatus.exception006 -> R.string.tracking_substatus_exception006
        TrackingSubStatus.exception007 -> R.string.tracking_substatus_exception007
        TrackingSubStatus.exception008 -> R.string.tracking_substatus_exception008
        TrackingSubStatus.exception009 -> R.string.tracking_substatus_exception009
        TrackingSubStatus.exception0010 -> R.string.tracking_substatus_exception0010
        TrackingSubStatus.exception0011 -> R.string.tracking_substatus_exception0011
    }
}

@DrawableRes
fun TrackingStatus.toImageResource(): Int {
    // Images are shared between statuses: pending and notfound both show ic_compass, and delivered
    // and deliveredForcibly both show ic_thumb_up. Only the label can separate those pairs.
    return when (this) {
        TrackingStatus.pending -> R.drawable.ic_compass
        TrackingStatus.notfound -> R.drawable.ic_compass
        TrackingStatus.transit -> R.drawable.ic_cargo_ship
        TrackingStatus.pickup -> R.drawable.ic_delivery
        TrackingStatus.delivered -> R.drawable.ic_thumb_up
        TrackingStatus.expired -> R.drawable.ic_delivery_box
        TrackingStatus.undelivered -> R.drawable.ic_return_box
        TrackingStatus.exception -> R.drawable.ic_parcel
        TrackingStatus.deliveredForcibly -> R.drawable.ic_thumb_up
    }
}

/**
 * Four problem states (notfound, expired, undelivered, exception) share statusAlert, so color
 * alone does not distinguish them.
 */
fun TrackingStatus.toColor(): Color {
    // Apart from the alert group, deliveredForcibly also shares statusDelivered with delivered.
    // That leaves five distinct colors across the nine statuses.
    return when (this) {
        TrackingStatus.pending -> statusPending
        TrackingStatus.notfound -> statusAlert
        TrackingStatus.transit -> statusTransit
        TrackingStatus.pickup -> statusPickup
        TrackingStatus.delivered -> statusDelivered
        TrackingStatus.expired -> statusAlert
        TrackingStatus.undelivered -> statusAlert
        TrackingStatus.exception -> statusAlert
        TrackingStatus.deliveredForcibly -> statusDelivered
    }
}
