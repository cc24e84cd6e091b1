/*
 * Groups fixed dp sizes for spacing steps, form field and button heights, and carrier images.
 */
package by.sylarel.package_tracker.ui.theme

import androidx.compose.ui.unit.dp

object Dimens {
    val spaceSmall = 8.dp
    val spaceNormal = 16.dp
    val spaceBig = 24.dp
    val spaceHuge = 32.dp

    val formFieldHeight = 59.dp
    val formButtonHeight = 46.dp

    val carrierImageSize = 30.dp
}
