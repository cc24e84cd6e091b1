/*
 * Selects a tab by writing this handler's fixed index into the shared tab-index state.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.compose.runtime.MutableState

class SelectTabAction(private val tabIndex: MutableState<Int>, private val index: Int) : () -> Unit {
    override fun invoke() {
        tabIndex.value = index
    }
}
