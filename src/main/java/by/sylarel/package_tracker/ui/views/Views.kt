package by.sylarel.package_tracker.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.theme.Grey

/**
 * A hairline between list rows.
 */
@Composable
fun ItemDivider() {
    Divider(color = Grey, thickness = 1.dp)
}

/**
 * A wide grey band between the sections of the details page.
 */
@Composable
fun GreyDivider() {
    Divider(color = Grey, thickness = Dimens.spaceSmall)
}

/**
 * Fills the whole screen and centres the content both ways.
 */
@Composable
fun ScreenCenter(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/**
 * The colour overrides the style's own, since the dialogs draw on black.
 */
@Composable
fun DialogText(text: String, style: TextStyle) {
    Text(text = text, style = style, color = Color.White, textAlign = TextAlign.Center)
}

@Composable
fun ProgressDialog(onDialogDismiss: () -> Unit) {
    Dialog(onDismissRequest = onDialogDismiss) {
        // Same black rounded card as the purchase dialogs.
        Box(
            modifier = Modifier
                .size(120.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    }
}
