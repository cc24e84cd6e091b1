/*
 * Four composable lambdas are kept as vals of one object, so each is built once and every read
 * returns the same instance. Three take no receiver and can go into any plain composable slot; the
 * last needs a RowScope receiver. The text pieces resolve their strings during composition, so
 * they follow the current locale and resources.
 */
package by.sylarel.package_tracker.ui.trackings.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircle
import androidx.compose.material.icons.sharp.AddCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.theme.Dimens

// Stateless composable lambdas of the tracker list screen, shared as singletons.
internal object ComposableSingletonsTrackerListScreenKt {
    /**
     * With no progress value passed, the indicator is the indeterminate, endlessly spinning kind.
     */
    internal val progressIndicator: @Composable () -> Unit = {
        CircularProgressIndicator()
    }
    internal val title: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.trackings_title),
            style = MaterialTheme.typography.h4,
        )
    }
    /**
     * A null contentDescription makes accessibility services skip this icon. Its color comes from
     * the theme's primary color, not from the surrounding content color.
     */
    internal val addIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Sharp.AddCircle,
            contentDescription = null,
            tint = MaterialTheme.colors.primary,
        )
    }
    /**
     * The RowScope receiver means this block can only be called where a RowScope is in scope. The
     * end padding spaces the icon apart from the label that follows it.
     */
    internal val emptyStateAddButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Outlined.AddCircle,
            contentDescription = null,
            modifier = Modifier.padding(end = Dimens.spaceSmall)
        )
        Text(
            text = stringResource(R.string.trackings_empty_state_btn_add_text),
        )
    }
}
