/*
 * Holds the app's fixed colours: status shades for parcel states, palette shades that Theme.kt
 * maps into Material slots, and a map polyline colour. It also has an extension that packs a
 * Compose Color into an Android ARGB int.
 */
package by.sylarel.package_tracker.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

val statusPending = Color(0xFFF2994A)
val statusDelivered = Color(0xFF27AE60)
val statusAlert = Color(0xFFFF0009)
val statusPickup = Color(0xFF1B8046)
val statusTransit = Color(0xFF2F80ED)

val Primary = Color(0xFF2F80ED)
val Grey = Color(0xFFF3F2F8)
val Grey1 = Color(0xFF79797D)
val Grey2 = Color(0xFFAAAAAA)
val Accent = Color(0xFFFCA311)
val LightBlue = Color(0xFF42AAFF)
val SecondaryVariant = Color(0xFFEAF2FD)
val OnSurface = Color(0xFF65C366)

val GoogleMapPolylineColor = Color(0xFF5AC8FA)

/**
 * Masks each 8-bit channel out of toArgb() and repacks them with android.graphics.Color.argb; for
 * example, Primary gives alpha 255, red 47, green 128 and blue 237.
 */
fun Color.toInt(): Int {
    val alpha = (this.toArgb() shr 24) and 255
    val red = (this.toArgb() shr 16) and 255
    val green = (this.toArgb() shr 8) and 255
    val blue = this.toArgb() and 255
    return android.graphics.Color.argb(alpha, red, green, blue)
}
