/*
 * Menu click handler that asks the view model to mark the captured tracking as delivered, then
 * writes false to expanded so the menu closes.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.runtime.MutableState

import by.sylarel.domain.tracking.entity.TrackingEntity

class MarkDeliveredAction(
    private val viewModel: TrackingDetailsViewModel,
    private val tracking: TrackingEntity,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.markAsDelivered(tracking)
        expanded.value = false
    }
}
