package by.sylarel.package_tracker.ui.views.autocomplete

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.ImeAction

/**
 * Every edit goes to onSearch; the clear icon, shown while there is text, calls onCancelSearching
 * and the keyboard's Done action onClearQuery.
 */
@Composable
fun TextSearchBar(
    modifier: Modifier,
    input: String,
    placeholder: String,
    onClearQuery: () -> Unit,
    onCancelSearching: () -> Unit,
    onFocusChanged: (FocusState) -> Unit,
    onSearch: (String) -> Unit,
    hasError: Boolean
) {
    OutlinedTextField(
        value = input,
        onValueChange = onSearch,
        modifier = modifier.onFocusChanged(onFocusChanged),
        label = { Text(placeholder) },
        trailingIcon = {
            if (input.isNotEmpty()) {
                IconButton(onClick = onCancelSearching) {
                    Icon(Icons.Default.Clear, contentDescription = null)
                }
            }
        },
        isError = hasError,
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onClearQuery() }),
        singleLine = true
    )
}
