/*
 * Composable tab label that draws its fixed text as a plain Text element.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class TabLabel(private val text: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = text)
    }
}
