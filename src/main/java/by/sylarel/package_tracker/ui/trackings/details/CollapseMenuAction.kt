/*
 * Closes the dropdown menu by writing false to the shared expanded state.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.runtime.MutableState

class CollapseMenuAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
