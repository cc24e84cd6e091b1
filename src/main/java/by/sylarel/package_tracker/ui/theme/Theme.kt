/*
 * Wraps content in MaterialTheme, using the colour constants from Color.kt, the Typography from
 * Type.kt and the Shapes from Shape.kt.
 */
package by.sylarel.package_tracker.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Slots not named here, such as secondary and error, keep the lightColors defaults.
 */
private val LightColorPalette = lightColors(
    primary = Primary,
    primaryVariant = Accent,
    secondaryVariant = SecondaryVariant,
    background = Color.White,
    surface = Grey,
    onPrimary = Color.White,
    onSecondary = LightBlue,
    onSurface = OnSurface,
)

@Composable
fun PackageTrackerTheme(content: @Composable () -> Unit) {
    // Only a light palette exists, so the theme looks the same whatever the system dark-mode
    // setting is.
    val colors: Colors = LightColorPalette

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
