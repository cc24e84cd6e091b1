/*
 * Sends each analytics call to every registered backend in the order they were registered, so
 * callers use one AnalyticsInteractor in place of three SDKs.
 */
package by.sylarel.data.analytics

import android.content.Context
import by.sylarel.data.analytics.services.AppAnalyticInterface
import by.sylarel.data.analytics.services.AppHudAnalyticsService
import by.sylarel.data.analytics.services.FacebookAnalyticsService
import by.sylarel.data.analytics.services.FirebaseAnalyticsService
import by.sylarel.domain.analytics.AnalyticsInteractor
import by.sylarel.domain.auth.UserEntity

class AppAnalyticManager : AnalyticsInteractor {

  /**
   * Empty until configure runs, so any earlier call reaches no backend and is dropped.
   */
  private val services: MutableList<AppAnalyticInterface> = mutableListOf()

  /**
   * Each call appends the Firebase, Facebook and AppHud services, so calling it twice makes every
   * event reach each backend twice.
   */
  override fun configure(context: Context) {
    services.add(FirebaseAnalyticsService(context))
    services.add(FacebookAnalyticsService(context))
    services.add(AppHudAnalyticsService())
  }

  /**
   * If one service throws, the forEach stops and the services after it miss that event.
   */
  override fun signIn(user: UserEntity) {
    services.forEach { it.signIn(user) }
  }

  override fun shareApp() {
    services.forEach { it.shareApp() }
  }

  override fun shareTracking(number: String) {
    services.forEach { it.shareTracking(number) }
  }

  override fun addTracking(number: String, carrierCode: String, userId: String) {
    services.forEach { it.addTracking(number, carrierCode, userId) }
  }

  override fun rateTapped(context: String) {
    services.forEach { it.rateTapped(context) }
  }

  override fun rateDismissed() {
    services.forEach { it.rateDismissed() }
  }

}
