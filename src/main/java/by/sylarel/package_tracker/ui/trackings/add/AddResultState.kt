/*
 * Closed set of outcomes for adding a tracking: idle, in progress, success with an id, field-level
 * failure, or subscription limit.
 */
package by.sylarel.package_tracker.ui.trackings.add

sealed interface AddResultState {

    object InProgress : AddResultState
    class Success(
        val trackingId: String
    ) : AddResultState

    class Failure(
        val trackingNumberHasError: Boolean = false,
        val carrierCodeHasError: Boolean = false
    ) : AddResultState

    object SubscriptionLimited : AddResultState
    object Default : AddResultState
}
