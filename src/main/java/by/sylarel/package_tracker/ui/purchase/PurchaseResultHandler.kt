/*
 * Acts as the purchase callback: it hides the progress indicator first, then passes the navigation
 * controller, view model and Apphud result on to PurchaseResult.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.apphud.sdk.ApphudPurchaseResult

internal class PurchaseResultHandler(
    private val progressbar: MutableState<Boolean>,
    private val navController: NavController,
    private val viewModel: PurchaseViewModel
) : (ApphudPurchaseResult) -> Unit {
    override fun invoke(result: ApphudPurchaseResult) {
        progressbar.value = false
        PurchaseResult(navController, viewModel, result)
    }
}
