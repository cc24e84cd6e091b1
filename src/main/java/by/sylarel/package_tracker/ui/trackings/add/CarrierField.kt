/*
 * Builds the carrier input of the add-tracking form as an autocomplete box: a search bar whose
 * text is written into the caller's carrier state and used to filter the carrier items, plus the
 * row drawn for each suggestion. The caller owns the carrier state, error flag and focus
 * requester. This code only writes the typed or chosen name and clears focus after a choice or
 * cancel, and search mode follows the bar's focus.
 */
package by.sylarel.package_tracker.ui.trackings.add

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import by.sylarel.package_tracker.R
import by.sylarel.package_tracker.ui.theme.Dimens
import by.sylarel.package_tracker.ui.views.AutoCompleteBox
import by.sylarel.package_tracker.ui.views.autocomplete.AutoCompleteState
import by.sylarel.package_tracker.ui.views.autocomplete.TextSearchBar

import com.google.accompanist.coil.rememberCoilPainter

@Composable
fun CarriersField(
    carrier: MutableState<String>,
    hasError: Boolean,
    items: List<CarrierItem>,
    focusRequester: FocusRequester,
) {
    // A new state is built from items each time this function recomposes.
    val autoCompleteState = AutoCompleteState(items)

    // Kept across recompositions and passed to the box; it is true only while the search bar holds
    // focus.
    val isSearching = remember { mutableStateOf(false) }
    AutoCompleteBox(state = autoCompleteState, item = { CarrierAutoCompleteItem(it) }, isSearching = isSearching) {
        // Captured here so the callbacks below can clear focus, which in turn sets isSearching to
        // false through onFocusChanged.
        val view = LocalView.current
        // A choice writes the item's name into carrier, then filters by that same name so the list
        // matches the field, then drops focus to end searching.
        onItemSelected { item ->
            carrier.value = item.name
            filter(carrier.value)
            view.clearFocus()
        }


        // onClearQuery only drops focus and keeps the text, while onCancelSearching empties
        // carrier and refilters with an empty query first. Each onSearch query replaces carrier
        // and refilters.
        TextSearchBar(
            modifier = Modifier
                .testTag("AutoCompleteSearchBar")
                .padding(top = Dimens.spaceSmall)
                .height(Dimens.formFieldHeight)
                .focusRequester(focusRequester)
                .fillMaxWidth(),
            input = carrier.value,
            placeholder = stringResource(R.string.trackings_form_carrier),
            onClearQuery = { view.clearFocus() },
            onCancelSearching = {
                carrier.value = ""
                filter(carrier.value)
                view.clearFocus()
            },
            onFocusChanged = { focusState: FocusState ->
                isSearching.value = focusState.isFocused
            },
            onSearch = { query ->
                carrier.value = query
                filter(carrier.value)
            },
            hasError = hasError
        )
    }
}

@Composable
fun CarrierAutoCompleteItem(carrier: CarrierItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.spaceNormal),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil loads carrier.picture, and the placeholder drawable is used in previews. A null
        // contentDescription leaves the logo out of accessibility services.
        Image(
            // set image using coil
            painter = rememberCoilPainter(request = carrier.picture, previewPlaceholder = R.drawable.ic_placeholder),
            contentDescription = null,
            modifier = Modifier
                .width(Dimens.carrierImageSize),
        )
        Column(
            modifier = Modifier.padding(Dimens.spaceSmall),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = carrier.name, style = MaterialTheme.typography.body1)
            // The second line appears only for carriers flagged as suggested.
            if (carrier.isSuggested) {
                Text(
                    text = stringResource(R.string.trackings_form_carriers_suggested),
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}
