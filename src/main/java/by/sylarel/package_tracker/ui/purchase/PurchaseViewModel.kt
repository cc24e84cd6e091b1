/*
 * Holds paywall state. Products load once, when the view model is created. Restore runs only when
 * restore() is called. Both results are exposed as StateFlows that start in progress.
 */
package by.sylarel.package_tracker.ui.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import by.sylarel.data.DataRepository
import by.sylarel.domain.purchase.PurchaseInteractor
import by.sylarel.domain.purchase.SubscriptionProductEntity
import by.sylarel.package_tracker.ui.base.UiResult
import by.sylarel.package_tracker.ui.base.toUiResult
import by.sylarel.package_tracker.ui.host.Screen

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PurchaseViewModel : ViewModel() {
	/**
	 * This is read only by runAction, so setAction must be called first or runAction does nothing.
	 */
	private var action = ""

	val purchaseRepository: PurchaseInteractor = DataRepository.purchase

	private val _products = MutableStateFlow<UiResult<List<SubscriptionProductEntity>>>(UiResult.inProgress())
	val products: StateFlow<UiResult<List<SubscriptionProductEntity>>> = _products

	/**
	 * This reports in progress even before restore() is called, so observers can't tell "not
	 * started" from "running".
	 */
	private val _restoreResult = MutableStateFlow<UiResult<Unit>>(UiResult.inProgress())
	val restoreResult: StateFlow<UiResult<Unit>> = _restoreResult

	init {
		viewModelScope.launch {
			_products.value = purchaseRepository.getProducts().toUiResult()
		}
	}

	fun restore() {
		viewModelScope.launch {
			_restoreResult.value = purchaseRepository.restore().toUiResult()
		}
	}

	fun setAction(action: String) {
		this.action = action
	}

	fun runAction() {
		// Only the ENABLE_PUSH action name has an effect, and any other stored value is ignored.
		if (action == Screen.Subscription.Actions.ENABLE_PUSH.name) {
			viewModelScope.launch {
				DataRepository.push.setEnabled()
			}
		}
	}
}
