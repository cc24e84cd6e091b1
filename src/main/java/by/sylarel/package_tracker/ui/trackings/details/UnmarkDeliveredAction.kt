/*
 * Menu click handler that asks the view model to undo the delivered mark on the captured tracking,
 * then writes false to expanded to close the menu.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.runtime.MutableState

import by.sylarel.domain.tracking.entity.TrackingEntity

class UnmarkDeliveredAction(
    private val viewModel: TrackingDetailsViewModel,
    private val tracking: TrackingEntity,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.unMarkAsDelivered(tracking)
        expanded.value = false
    }
}
