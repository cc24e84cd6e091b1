/*
 * Menu click handler that passes the context and tracking to share, reports the share to the view
 * model by tracking number, then writes false to expanded to close the menu.
 */
package by.sylarel.package_tracker.ui.trackings.details

import android.content.Context
import androidx.compose.runtime.MutableState

import by.sylarel.domain.tracking.entity.TrackingEntity

class ShareAction(
    private val context: Context,
    private val tracking: TrackingEntity,
    private val viewModel: TrackingDetailsViewModel,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        share(context, tracking)
        viewModel.shared(tracking.number)
        expanded.value = false
    }
}
