/*
 * Builds the Compose screen for adding a package tracking: a top bar with back navigation and a
 * form with tracking number, carrier and title fields plus a submit button. On each recomposition
 * the form reads the view model's addResult and reacts to it. A failure marks fields in error, a
 * success opens the details screen, and a subscription limit opens a purchase dialog, with the
 * view model reset after those one-shot outcomes. Field texts live in rememberSaveable state
 * shared with the child fields as MutableState. Moving focus out of the tracking number asks the
 * view model for carriers, which feed the carrier field. The dialog can lead to the subscription
 * screen or to a rewarded ad that submits through rewardedAdd.
 */
package by.sylarel.package_tracker.ui.trackings.add

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import by.sylarel.package_tracker.ui.admob.TrackingRewardedAd
import by.sylarel.package_tracker.ui.host.Screen
import by.sylarel.package_tracker.ui.purchase.PurchaseForMarketingDialog
import by.sylarel.package_tracker.ui.theme.Dimens

/**
 * Gate for the carrier lookup on focus loss: "AB12" (4 characters) triggers nothing, while "AB123"
 * (5) calls getCarriers.
 */
internal const val MIN_TRACKING_NUMBER_LENGTH = 5

@Composable
fun TrackingAddScreen(navController: NavController, viewModel: TrackingAddViewModel) {
    Scaffold(topBar = { TrackingAddTopBar(navController) },
        content = { TrackingAddForm(navController, viewModel) })
}

@Composable
private fun TrackingAddTopBar(navController: NavController) {
    TopAppBar(title = { Text(text = "Add tracking") },
        navigationIcon = {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.Default.ArrowBack, contentDescription = null)
            }
        },
        backgroundColor = Color.White, elevation = 1.dp)
}

@Composable
private fun TrackingAddForm(navController: NavController, viewModel: TrackingAddViewModel) {
    // Plain remember, unlike the field values, so an open dialog is not restored after a
    // configuration change.
    var showPurchaseForMarketingDialog by remember { mutableStateOf(false) }
    val trackingNumber = rememberSaveable { mutableStateOf("") }
    val carrier = rememberSaveable { mutableStateOf("") }
    val title = rememberSaveable { mutableStateOf("") }

    Column(modifier = Modifier.padding(Dimens.spaceNormal)) {
        val addState = viewModel.addResult.collectAsState().value

        // Processing screen state
        //
        var isTrackingNumberError = false
        var isCarrierError = false
        when (addState) {
            // Show reward dialog if subscription required
            //
            is AddResultState.SubscriptionLimited -> {
                // Without the reset the state would stay SubscriptionLimited, and every later
                // recomposition would set the flag again and reopen the dialog after dismissal.
                showPurchaseForMarketingDialog = true
                viewModel.resetAddState()
            }
            // Update validation rules
            //
            is AddResultState.Failure -> {
                isTrackingNumberError = addState.trackingNumberHasError
                isCarrierError = addState.carrierCodeHasError
            }
            // Redirect to details screen
            //
            is AddResultState.Success -> {
                // Removing the add screen first means Back from the details screen skips this
                // form.
                navController.popBackStack()
                navController.navigate(Screen.TrackingDetails.createRoute(addState.trackingId))
                // Reset, so a later recomposition does not navigate again.
                viewModel.resetAddState()
            }
            else -> {
                // No-op. In progress or initial state
            }
        }

        // Remembered so the same requester is given to the carrier field and to the tracking
        // number's Next action across recompositions.
        val carriersFocusRequester = remember { FocusRequester() }

        TrackingNumberField(
            trackingNumber,
            isTrackingNumberError,
            viewModel,
            carriersFocusRequester
        )

        // The carrier list is mapped to CarrierItem on every recomposition of the form.
        CarriersField(
            carrier,
            isCarrierError,
            viewModel.carriers.collectAsState().value.map { CarrierItem.from(it) },
            carriersFocusRequester
        )

        // The keyboard Done action on the title submits exactly like the button, and like it, not
        // while an add is in progress.
        TitleField(title) {
            if (addState !is AddResultState.InProgress) viewModel.add(trackingNumber.value, carrier.value, title.value)
        }

        // Disabled while an add is in progress, so repeated taps cannot send duplicate requests.
        Button(
            onClick = { viewModel.add(trackingNumber.value, carrier.value, title.value) },
            modifier = Modifier
                .padding(top = Dimens.spaceNormal)
                .height(Dimens.formButtonHeight)
                .fillMaxWidth(),
            enabled = addState !is AddResultState.InProgress
        ) {
            Text(text = "Add tracking")
        }
    }

    // Process dialog state
    //
    if (showPurchaseForMarketingDialog) {
        // The rewarded ad loader takes an Activity, so the composition's context is cast to one.
        val activity = LocalContext.current as Activity
        // The first lambda clears the flag, which removes the dialog from composition. The second
        // opens the subscription route with the ADD_SUBSCRIPTION action name, and the third starts
        // the rewarded ad.
        PurchaseForMarketingDialog(true,
            { showPurchaseForMarketingDialog = false },
            { navController.navigate(Screen.Subscription.createRoute(Screen.Subscription.Actions.ADD_SUBSCRIPTION.name)) },
            {
                // The field states are read when the reward is earned, not when the dialog opened,
                // so later edits are included. A failed ad load does nothing.
                TrackingRewardedAd.loadAndShow(activity, onEarned = {
                    viewModel.rewardedAdd(
                        trackingNumber.value,
                        carrier.value,
                        title.value
                    )
                }, onFailed = {})
            })
    }
}

@Composable
private fun TrackingNumberField(
    trackingNumber: MutableState<String>,
    isTrackingNumberError: Boolean,
    viewModel: TrackingAddViewModel,
    carriersFocusRequester: FocusRequester
) {
    OutlinedTextField(
        value = trackingNumber.value,
        onValueChange = { trackingNumber.value = it.uppercase() },
        modifier = Modifier
            .padding(top = Dimens.spaceSmall)
            .height(Dimens.formFieldHeight)
            .fillMaxWidth()
            .onFocusChanged {
                // Load carriers only when finish typing the tracking number
                //
                if (!it.isFocused && trackingNumber.value.length >= MIN_TRACKING_NUMBER_LENGTH) {
                    // Runs on each focus loss that meets the length rule, so leaving the field
                    // twice with the same number requests carriers twice.
                    viewModel.getCarriers(trackingNumber.value)
                }
            },
        label = { Text("Tracking number") },
        isError = isTrackingNumberError,
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Characters,
            imeAction = ImeAction.Next
        ),
        keyboardActions = KeyboardActions(onNext = {
            carriersFocusRequester.requestFocus()
        }),
        singleLine = true
    )
}

@Composable
private fun TitleField(title: MutableState<String>, onEnter: () -> Unit) {
    // Unlike the tracking number, the title keeps the user's casing; Characters capitalization
    // only affects the keyboard. Done hands off to onEnter, and the caller applies the in-progress
    // guard.
    OutlinedTextField(value = title.value,
        onValueChange = { title.value = it },
        modifier = Modifier
            .padding(top = Dimens.spaceSmall)
            .height(Dimens.formFieldHeight)
            .fillMaxWidth(),
        label = { Text("Title") },
        keyboardOptions = KeyboardOptions.Default.copy(
            capitalization = KeyboardCapitalization.Characters,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = { onEnter() }),
        singleLine = true)
}
