/*
 * Shows a modal dialog with a decorative icon, a title, a message and one or two action buttons on
 * a black card 320 dp wide with rounded corners. PurchaseForMarketingDialog builds the layout and
 * passes callbacks down to two private button composables. Each button's click runs its own action
 * and then onDismiss, so the caller is not left to close the dialog after a choice.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.views.DialogText

/**
 * The dialog stays on screen only while the caller keeps composing it, so onDismiss must change
 * the caller's state to drop this composable.
 */
@Composable
fun PurchaseForMarketingDialog(
    showPlusOne: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onPlusOne: () -> Unit
) {
    // Compose calls onDismissRequest on a back press or a tap outside the card; only onDismiss
    // runs then, with neither action callback.
    Dialog(
        onDismissRequest = { onDismiss() }
    ) {
        Column(
            modifier = Modifier
                .width(320.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Black)
                .padding(Dimens.spaceBig),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                modifier = Modifier
                    .size(100.dp)
                    .padding(top = Dimens.spaceNormal),
                imageVector = Icons.Default.ShoppingBag,
                contentDescription = null,
                tint = MaterialTheme.colors.primaryVariant
            )
            Spacer(modifier = Modifier.height(Dimens.spaceNormal))
            DialogText(
                stringResource(R.string.notifications_subscriptions_required_reason_trackings_limit_title),
                style = MaterialTheme.typography.h3
            )
            Spacer(modifier = Modifier.height(Dimens.spaceNormal))
            DialogText(
                stringResource(R.string.notifications_subscriptions_required_reason_trackings_limit_message),
                style = MaterialTheme.typography.body1
            )
            // Both buttons use weight(1f), so with showPlusOne they split the row evenly. Without
            // it the try-free button takes the whole width. The end and start paddings leave a gap
            // of two spaceSmall between the buttons.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
            ) {
                if (showPlusOne) {
                    ButtonPlusOne(
                        modifier = Modifier
                            .weight(1f)
                            .padding(top = Dimens.spaceHuge, end = Dimens.spaceSmall)
                            .height(56.dp),
                        onPlusOne = onPlusOne,
                        onDismiss = onDismiss
                    )
                }
                ButtonTryFree(
                    onConfirm = onConfirm,
                    onDismiss = onDismiss,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = Dimens.spaceSmall, top = Dimens.spaceHuge)
                        .height(56.dp)
                )
            }
        }
    }
}

@Composable
private fun ButtonTryFree(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    // Only the background is overridden here; the other button colors keep their defaults.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.colors.onSurface
    )
    // Keying remember on both callbacks rebuilds the combined lambda only when either one changes
    // identity. The order runs the confirm action first and closes the dialog second.
    val onClick = remember(onConfirm, onDismiss) {
        {
            onConfirm()
            onDismiss()
        }
    }
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = colors,
        content = { Text(stringResource(R.string.purchase_btn_try_free)) }
    )
}

@Composable
private fun ButtonPlusOne(
    modifier: Modifier,
    onPlusOne: () -> Unit,
    onDismiss: () -> Unit
) {
    // Same pattern as the try-free button, but with default colors, so the two buttons look
    // different.
    val onClick = remember(onPlusOne, onDismiss) {
        {
            onPlusOne()
            onDismiss()
        }
    }
    Button(
        onClick = onClick,
        modifier = modifier,
        content = { Text(stringResource(R.string.purchase_btn_plus_one)) }
    )
}
