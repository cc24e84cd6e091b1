/*
 * Backs a tracking details screen: it streams one tracking into `tracking`, loads the push setting
 * into `isPushEnabled` at construction, and reports archive or remove outcomes through
 * `removeResult`. Every data call goes through `DataRepository` as a `DataInteractor`, and all but
 * `shared` run in `viewModelScope`. Call `subscribeTrackingById` before `archive` or `remove`,
 * because both read the `id` it stores.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import by.sylarel.data.DataRepository
import by.sylarel.domain.DataInteractor
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.package_tracker.ui.base.UiResult
import by.sylarel.package_tracker.ui.base.toUiResult

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TrackingDetailsViewModel : ViewModel() {
    /**
     * Only `subscribeTrackingById` assigns this; reading it earlier throws
     * `UninitializedPropertyAccessException` inside the launched coroutine.
     */
    private lateinit var id: String
    private val data: DataInteractor = DataRepository

    /**
     * Stays in progress until the subscription's first emission.
     */
    private val _tracking =
        MutableStateFlow<UiResult<TrackingEntity>>(UiResult.inProgress())
    val tracking: StateFlow<UiResult<TrackingEntity>> = _tracking

    private val _isPushEnabled =
        MutableStateFlow(true)
    val isPushEnabled: StateFlow<Boolean> = _isPushEnabled

    private val _removeResult =
        MutableStateFlow(false)
    val removeResult: StateFlow<Boolean> = _removeResult

    /**
     * Read once, when the ViewModel is built.
     */
    val isSubscribed = data.purchase.hasActiveSubscription()

    init {
        viewModelScope.launch {
            _isPushEnabled.value = when (val result = data.push.isEnabled()) {
                is DataResult.Success -> {
                    result.data
                }
                is DataResult.Failure -> false
            }
        }
    }

    fun markAsDelivered(tracking: TrackingEntity) {
        // The call's result is not checked here.
        viewModelScope.launch {
            data.tracking.markAsDelivered(tracking)
        }
    }

    fun unMarkAsDelivered(tracking: TrackingEntity) {
        viewModelScope.launch {
            data.tracking.unMarkAsDelivered(tracking)
        }
    }

    fun subscribeTrackingById(id: String) {
        this.id = id
        // Each call starts another collector, and all of them are cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            data.tracking.subscribeTrackingById(id)
                .collect {
                    _tracking.value = it.toUiResult()
                }
        }
    }

    fun enablePush() {
        viewModelScope.launch {
            when (data.push.setEnabled()) {
                is DataResult.Success -> {
                    _isPushEnabled.value = true
                }
                is DataResult.Failure -> _isPushEnabled.value = false
            }
        }
    }

    fun archive() {
        viewModelScope.launch {
            when (data.tracking.archive(id)) {
                is DataResult.Success -> {
                    _removeResult.value = true
                }
                is DataResult.Failure -> _removeResult.value = false
            }
        }
    }

    fun remove() {
        viewModelScope.launch {
            when (data.tracking.remove(id)) {
                is DataResult.Success -> {
                    _removeResult.value = true
                }
                is DataResult.Failure -> _removeResult.value = false
            }
        }
    }

    fun shared(number: String) {
        // Runs on the calling thread, with no coroutine.
        DataRepository.analytics.shareTracking(number)
    }
}
