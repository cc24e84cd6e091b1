/*
 * Records analytics as AppHud user properties, not events: sign-in stores identity fields, and
 * tracking or rating actions raise per-user counters keyed by AppAnalyticEvent names.
 */
package by.sylarel.data.analytics.services

import by.sylarel.data.analytics.AppAnalyticEvent
import by.sylarel.domain.auth.UserEntity
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudUserPropertyKey

class AppHudAnalyticsService : AppAnalyticInterface {

  /**
   * Only the id, name and email properties pass the trailing true flag; the sign-in marker is set
   * without it.
   */
  override fun signIn(user: UserEntity) {
    Apphud.setUserProperty(ApphudUserPropertyKey.CustomProperty(AppAnalyticEvent.SIGN_IN), true)
    Apphud.setUserProperty(ApphudUserPropertyKey.CustomProperty("id"), user.uid, true)
    Apphud.setUserProperty(ApphudUserPropertyKey.Name, user.name, true)
    Apphud.setUserProperty(ApphudUserPropertyKey.Email, user.email, true)
  }

  /**
   * Shares leave no trace in AppHud; only the Facebook and Firebase services log them.
   */
  override fun shareApp() {
  }

  override fun shareTracking(number: String) {
  }

  /**
   * Adds one per call and ignores the number, carrier and user id.
   */
  override fun addTracking(number: String, carrierCode: String, userId: String) {
    Apphud.incrementUserProperty(ApphudUserPropertyKey.CustomProperty(AppAnalyticEvent.ADD_TRACKING), 1)
  }

  override fun rateTapped(context: String) {
    Apphud.incrementUserProperty(ApphudUserPropertyKey.CustomProperty(AppAnalyticEvent.RATE_TAPPED), 1)
  }

  override fun rateDismissed() {
    Apphud.incrementUserProperty(ApphudUserPropertyKey.CustomProperty(AppAnalyticEvent.RATE_DISMISSED), 1)
  }

}
