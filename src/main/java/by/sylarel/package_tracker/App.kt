/*
 * Runs startup work when the process starts. The push token update and the repository
 * configuration each launch in their own background coroutine scope and are not awaited, so no
 * order between them is enforced. Ads are then initialized synchronously.
 */
package by.sylarel.package_tracker

import android.app.Application
import by.sylarel.data.DataRepository
import by.sylarel.domain.DataConfig
import by.sylarel.package_tracker.ui.admob.TrackingRewardedAd
import com.apphud.sdk.Apphud
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class App: Application() {
    override fun onCreate() {
        super.onCreate()
        updateFirebaseToken()
        configureDataRepository()
        configureAds()
    }

    private fun configureDataRepository() {
        CoroutineScope(SupervisorJob()).launch {
            DataRepository.configure(DataConfig(this@App))
        }
    }

    private fun updateFirebaseToken() {
        CoroutineScope(SupervisorJob()).launch {
            DataRepository.push.updateToken()
        }
    }

    private fun configureAds() {
        MobileAds.initialize(this)
        // The rewarded ad is preloaded only for users without an active subscription.
        if (!Apphud.hasActiveSubscription()) {
            TrackingRewardedAd.load(this)
        }
    }
}
