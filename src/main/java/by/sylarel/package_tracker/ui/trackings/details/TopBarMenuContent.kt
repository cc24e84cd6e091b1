/*
 * Builds the items of the details screen's top-bar dropdown menu: Share, at most one delivery
 * item, a divider and Archive. Each item's onClick is one of the action objects, and every action
 * that builds an item gets the same expanded state, so choosing any item also closes the menu
 * after it acts. The two delivery flags passed in decide which delivery item appears, if any.
 */
package by.sylarel.package_tracker.ui.trackings.details

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.package_tracker.R

/**
 * Holds everything the menu actions need; the flags are read once per composition, so a changed
 * delivery status needs a new instance with new flags.
 */
class TopBarMenuContent(
    private val isDeliveredForcibly: Boolean,
    private val isDelivered: Boolean,
    private val context: Context,
    private val tracking: TrackingEntity,
    private val viewModel: TrackingDetailsViewModel,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Share is always first and is shown whatever the delivery flags are.
        DropdownMenuItem(
            onClick = ShareAction(context, tracking, viewModel, expanded),
            content = { Text(text = stringResource(R.string.share)) }
        )
        // A forcibly delivered tracking can be reverted; an undelivered one can be marked
        when {
            // Checked first, so this branch is taken even when isDelivered is also true.
            isDeliveredForcibly -> {
                DropdownMenuItem(
                    onClick = UnmarkDeliveredAction(viewModel, tracking, expanded),
                    content = { Text(text = stringResource(R.string.unmark_as_delivered)) }
                )
            }
            // Reached only when the tracking is not forcibly delivered; a tracking that is
            // delivered without being forced gets no delivery item at all.
            !isDelivered -> {
                DropdownMenuItem(
                    onClick = MarkDeliveredAction(viewModel, tracking, expanded),
                    content = { Text(text = stringResource(R.string.mark_as_delivered)) }
                )
            }
        }
        // Sets Archive apart from the share and delivery items above it.
        Divider()
        DropdownMenuItem(
            onClick = ArchiveAction(viewModel, expanded),
            content = { Text(text = stringResource(R.string.archive)) }
        )
    }
}
