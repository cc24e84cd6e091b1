/*
 * Draws a modal purchase prompt with an icon, a title and message explaining why a subscription is
 * needed, and a subscribe button. The caller owns visibility, since this composable holds no state
 * of its own. It reports closing through onDismiss and the user's choice through onConfirm, and it
 * stays on screen as long as the caller keeps composing it.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.views.DialogText

@Composable
fun PurchaseDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // By default, back presses and taps outside call onDismiss; the caller must then stop
    // composing this dialog for it to disappear.
    Dialog(onDismissRequest = onDismiss) {
        // Fixed 320dp width. clip comes before background so the black fill follows the 16dp
        // rounded corners, and padding after background keeps the fill under the padded area.
        Column(
            modifier = Modifier
                .width(320.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Black)
                .padding(Dimens.spaceBig),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Decorative icon, so contentDescription is null and accessibility services skip it.
            // Its top padding is applied inside the 100dp size, so the drawn glyph is smaller than
            // 100dp.
            Icon(
                modifier = Modifier
                    .size(100.dp)
                    .padding(top = Dimens.spaceNormal),
                imageVector = Icons.Filled.ShoppingBag,
                contentDescription = null,
                tint = MaterialTheme.colors.primaryVariant,
            )
            Spacer(Modifier.height(Dimens.spaceNormal))
            DialogText(
                text = stringResource(id = R.string.notifications_subscriptions_required_reason_push_title),
                style = MaterialTheme.typography.h3,
            )
            Spacer(Modifier.height(Dimens.spaceNormal))
            DialogText(
                text = stringResource(id = R.string.notifications_subscriptions_required_reason_push_message),
                style = MaterialTheme.typography.body1,
            )

            // The button fill uses onSurface and its label uses primary, replacing the default
            // button color pairing.
            val colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.onSurface
            )
            // onConfirm runs before onDismiss, so navigation starts before the caller clears its
            // visibility flag. Both run on a single click.
            Button(
                modifier = Modifier
                    .padding(top = Dimens.spaceHuge)
                    .height(48.dp),
                onClick = {
                    onConfirm()
                    onDismiss()
                },
                colors = colors,
                content = {
                    Text(
                        text = stringResource(id = R.string.subscribe),
                        color = MaterialTheme.colors.primary,
                        fontWeight = FontWeight.Bold,
                        )
                }
            )
        }
    }
}
