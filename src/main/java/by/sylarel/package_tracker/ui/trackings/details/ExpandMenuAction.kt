/*
 * Opens the dropdown menu by writing true to the shared expanded state.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.runtime.MutableState

class ExpandMenuAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
