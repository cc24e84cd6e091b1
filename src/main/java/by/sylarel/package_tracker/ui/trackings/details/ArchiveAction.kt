/*
 * Click handler that archives through the view model, then closes the dropdown menu by writing
 * false to expanded.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.runtime.MutableState

class ArchiveAction(private val viewModel: TrackingDetailsViewModel, private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.archive()
        expanded.value = false
    }
}
