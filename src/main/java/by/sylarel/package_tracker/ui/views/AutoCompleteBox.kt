package by.sylarel.package_tracker.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import by.sylarel.package_tracker.ui.views.autocomplete.AutoCompleteEntity
import by.sylarel.package_tracker.ui.views.autocomplete.AutoCompleteState

/**
 * content draws the search bar with the state as its scope; while isSearching is true the
 * filtered items are listed below it, and a tap hands the item to the onItemSelected callback.
 */
@Composable
fun <T : AutoCompleteEntity> AutoCompleteBox(
    state: AutoCompleteState<T>,
    item: @Composable (T) -> Unit,
    isSearching: State<Boolean>,
    content: @Composable AutoCompleteState<T>.() -> Unit
) {
    // Callers may build a new state on every recomposition; the first one for the same items is
    // kept, so the current filter survives recompositions.
    val autoCompleteState = remember(state.items) { state }
    Column(modifier = Modifier.fillMaxWidth()) {
        autoCompleteState.content()
        if (isSearching.value) {
            LazyColumn {
                items(autoCompleteState.filteredItems) { entity ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { autoCompleteState.selectionListener(entity) }
                    ) {
                        item(entity)
                    }
                }
            }
        }
    }
}
