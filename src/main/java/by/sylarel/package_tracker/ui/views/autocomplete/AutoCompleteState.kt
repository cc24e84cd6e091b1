package by.sylarel.package_tracker.ui.views.autocomplete

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds the items and the ones that passed the last filter; it is also the scope of the
 * AutoCompleteBox content, which sets the selection callback and filters as the query changes.
 */
class AutoCompleteState<T : AutoCompleteEntity>(val items: List<T>) {
    var filteredItems by mutableStateOf(items)
        private set

    internal var selectionListener: (T) -> Unit = {}

    fun filter(query: String) {
        filteredItems = items.filter { it.filter(query) }
    }

    fun onItemSelected(listener: (T) -> Unit) {
        selectionListener = listener
    }
}
