/*
 * Renders one tracking as a clickable row with a status icon, the title and number in the middle,
 * and the creation date and coloured status label on the right. Tapping anywhere on the row
 * navigates through the given NavController to the details route built from the tracking's id.
 */
package by.sylarel.package_tracker.ui.trackings.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.extensions.toShort
import by.sylarel.package_tracker.ui.host.Screen
import by.sylarel.package_tracker.ui.theme.Dimens

@Composable
fun TrackingItem(
    navController: NavController,
    item: TrackingEntity
) {

    // clickable comes before padding, so the padded area around the content also responds to taps.
    Row(modifier = Modifier
        .clickable { navController.navigate(Screen.TrackingDetails.createRoute(item.id)) }
        .padding(horizontal = Dimens.spaceNormal, vertical = Dimens.spaceNormal),
        Arrangement.Start, Alignment.CenterVertically) {

        // The image has no content description, so screen readers skip it and the status is
        // conveyed only by the text label on the right.
        Image(
            modifier = Modifier.width(42.dp),
            painter = painterResource(item.status.toImageResource()),
            contentDescription = null
        )
        // weight(1f) gives this column whatever width the icon and the date column leave, so a
        // long title wraps within it instead of pushing the right column out.
        Column(
            modifier = Modifier
                .padding(horizontal = Dimens.spaceSmall)
                .weight(1f),
            Arrangement.Top, Alignment.Start
        ) {
            Text(item.title, style = MaterialTheme.typography.h4, maxLines = 2)
            Text(item.number, style = MaterialTheme.typography.body2)
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
            Text(item.createdAt.toShort(), style = MaterialTheme.typography.body2, maxLines = 1)
            // The label joins the dot string, a space and the status text, and is tinted with the
            // status colour.
            Text(
                text = "${stringResource(id = R.string.dot)} ${stringResource(id = item.status.toStringResource())}",
                color = item.status.toColor(),
                style = MaterialTheme.typography.body2,
                maxLines = 1
            )
        }
    }
}
