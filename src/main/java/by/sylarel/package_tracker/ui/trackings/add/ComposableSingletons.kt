/*
 * Holds the composable lambdas of the add-tracking screen as fixed values, grouped by the part
 * that uses them: a row renderer for the carrier dropdown, and the title, back icon, add-button
 * content and field labels of the form. Because they sit in object fields, each lambda instance is
 * created once and reused across recompositions.
 */
package by.sylarel.package_tracker.ui.trackings.add

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import by.sylarel.package_tracker.R

object ComposableSingletonLambdas {

    object CarrierFieldKt {

        // Row content for the carrier auto-complete dropdown
        internal val carrierItem: @Composable (CarrierItem) -> Unit = { item ->
            CarrierAutoCompleteItem(item)
        }
    }

    object TrackingAddScreenKt {

        internal val title: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.trackings_form_title),
                style = MaterialTheme.typography.h4
            )
        }

        /**
         * The content description is null, so accessibility services announce nothing for the icon
         * itself.
         */
        internal val backIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.ArrowBack,
                contentDescription = null
            )
        }

        /**
         * Takes RowScope as receiver so it can be passed as a button's row content.
         */
        internal val addButtonContent: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.trackings_form_btn_add)
            )
        }

        internal val numberLabel: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.trackings_form_number)
            )
        }

        internal val nameLabel: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.trackings_form_name)
            )
        }
    }
}
