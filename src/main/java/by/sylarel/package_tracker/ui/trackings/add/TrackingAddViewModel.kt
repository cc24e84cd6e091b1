/*
 * Checks a new tracking number and carrier name, submits them through the repository, and
 * publishes the outcome as a state flow for the screen to observe. A second flow holds the carrier
 * list, which is loaded when the view model is created and can be reloaded on demand. A valid
 * submit sets the in-progress state first, and a coroutine then replaces it with success or a
 * failure kind chosen from the exception. Invalid input fails at once with no request. The add
 * state stays until resetAddState sets it back to the default.
 */
package by.sylarel.package_tracker.ui.trackings.add

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.sylarel.data.DataRepository
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.NoDataException
import by.sylarel.domain.tracking.LimitedSubscriptionException
import by.sylarel.domain.tracking.entity.CarrierEntity
import by.sylarel.domain.tracking.entity.TrackingAddEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TrackingAddViewModel : ViewModel() {

    private val _addResult: MutableStateFlow<AddResultState> = MutableStateFlow(AddResultState.Default)
    val addResult: StateFlow<AddResultState> = _addResult

    private val _carriers: MutableStateFlow<List<CarrierEntity>> = MutableStateFlow(emptyList())
    val carriers: StateFlow<List<CarrierEntity>> = _carriers

    /**
     * This is the DataRepository object itself, so every instance of this view model works against
     * the same repository.
     */
    private val data = DataRepository

    init {
        getCarriers()
    }

    /**
     * Same as add, but passes true for the rewarded flag.
     */
    fun rewardedAdd(trackingNumber: String, carrierName: String, title: String?) {
        add(trackingNumber, carrierName, title, true)
    }

    fun add(trackingNumber: String, carrierName: String, title: String?, isRewardedAds: Boolean = false) {
        // Both checks are computed separately so that one failure state can flag the number field
        // and the carrier field together.
        val numberIsTooShort = trackingNumber.length < MIN_TRACKING_NUMBER_LENGTH
        val emptyCarrierCode = carrierName.isEmpty()
        if (!numberIsTooShort && !emptyCarrierCode) {
            val trackingAddEntity = TrackingAddEntity(
                number = trackingNumber,
                carrierName = carrierName,
                title = title
            )
            _addResult.value = AddResultState.InProgress
            viewModelScope.launch {
                // NoDataException is reported as a carrier-code error,
                // LimitedSubscriptionException as SubscriptionLimited, and any other exception as
                // a plain Failure.
                _addResult.value = when (val result = data.tracking.add(trackingAddEntity, isRewardedAds)) {
                    is DataResult.Success -> AddResultState.Success(result.data)
                    is DataResult.Failure -> when (result.e) {
                        is NoDataException -> AddResultState.Failure(carrierCodeHasError = true)
                        is LimitedSubscriptionException -> AddResultState.SubscriptionLimited
                        else -> AddResultState.Failure()
                    }
                }
            }
        } else {
            _addResult.value = AddResultState.Failure(
                trackingNumberHasError = numberIsTooShort,
                carrierCodeHasError = emptyCarrierCode
            )
        }
    }

    fun getCarriers(filterTracking: String? = null) {
        viewModelScope.launch {
            // A failed fetch clears the list instead of keeping the previous carriers. With
            // overlapping calls, the last one to finish sets the list.
            _carriers.value = when (val result = data.carrier.fetch(filterTracking)) {
                is DataResult.Success -> result.data
                is DataResult.Failure -> emptyList()
            }
        }
    }

    fun resetAddState() {
        // A launched add is not cancelled here, so its result can still replace Default after this
        // call.
        _addResult.value = AddResultState.Default
    }

}
