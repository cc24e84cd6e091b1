/*
 * Shows an outlined subscribe button that opens a confirmation dialog. On confirm, it navigates to
 * the subscription screen with the ADD_SUBSCRIPTION action. A remembered flag ties the two: a
 * click sets it, and the dialog is composed only while it is true.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.host.Screen

@Composable
fun PurchaseButton(modifier: Modifier, navController: NavController) {
    // Remembered across recompositions so the dialog stays open until dismissed; the value is lost
    // if this composable leaves the composition.
    var showPurchaseDialog by remember { mutableStateOf(false) }

    val border = BorderStroke(1.dp, MaterialTheme.colors.onSurface)
    val shape = RoundedCornerShape(32.dp)
    val colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = MaterialTheme.colors.onSurface
    )

    // The caller's modifier is kept, and only a fixed 40dp height is appended to it.
    OutlinedButton(
        onClick = {
            showPurchaseDialog = true
        },
        modifier = modifier.height(40.dp),
        shape = shape,
        border = border,
        colors = colors,
    ) {
        Text(
            text = stringResource(id = R.string.subscribe),
            color = MaterialTheme.colors.onSurface
        )
    }

    if (showPurchaseDialog) {
        // onConfirm only navigates; the dialog closes because PurchaseDialog calls onDismiss right
        // after onConfirm, which clears the flag.
        PurchaseDialog(
            onDismiss = { showPurchaseDialog = false },
            onConfirm = {
                navController.navigate(
                    Screen.Subscription.createRoute(Screen.Subscription.Actions.ADD_SUBSCRIPTION.name)
                )
            },
        )
    }
}
