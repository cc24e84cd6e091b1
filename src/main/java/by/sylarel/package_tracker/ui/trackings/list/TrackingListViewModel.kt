/*
 * Exposes three state flows for the tracking list screen: the tracking list mapped to UiResult,
 * the current user, and whether to ask for an app rating. On creation it starts a sign-in with no
 * ID token and a rating check, each in its own viewModelScope coroutine. Later signIn calls
 * replace the user value.
 */
package by.sylarel.package_tracker.ui.trackings.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.sylarel.data.DataRepository
import by.sylarel.domain.DataInteractor
import by.sylarel.domain.auth.UserEntity
import by.sylarel.domain.base.getOrNull
import by.sylarel.domain.tracking.entity.TrackingEntity
import by.sylarel.package_tracker.ui.base.UiResult
import by.sylarel.package_tracker.ui.base.toUiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TrackingListViewModel : ViewModel() {

    private val data: DataInteractor = DataRepository

    /**
     * Fallback user with empty strings and the fourth argument true. It is both the initial value
     * of user and the value used when sign-in returns nothing.
     */
    private val defaultUser = UserEntity("", "", "", true)

    val trackings: StateFlow<UiResult<List<TrackingEntity>>> = data.tracking
        .fetch()
        .toUiResult(viewModelScope)

    private val _user = MutableStateFlow(defaultUser)
    val user: StateFlow<UserEntity> = _user

    private val _shouldRateApp = MutableStateFlow(false)
    val shouldRateApp: StateFlow<Boolean> = _shouldRateApp

    fun signIn(idToken: String? = null) {
        viewModelScope.launch {
            // When getOrNull yields null, the fallback user is stored instead, so user never holds
            // null.
            _user.value = data.auth.signIn(idToken).getOrNull() ?: defaultUser
        }
    }

    fun rate(isRated: Boolean) {
        // A tap on rate sends rateTapped with an empty argument. Any other choice sends
        // rateDismissed.
        if (isRated) data.analytics.rateTapped("") else data.analytics.rateDismissed()
    }

    init {
        signIn()

        viewModelScope.launch {
            _shouldRateApp.value = data.rate.shouldRateApp()
        }
    }
}
