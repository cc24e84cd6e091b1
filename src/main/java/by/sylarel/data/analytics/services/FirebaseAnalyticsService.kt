/*
 * Mirrors the Facebook service on Firebase Analytics: it logs the same custom event names and
 * parameter keys, except that sign-in maps to Firebase's predefined sign-up event.
 */
package by.sylarel.data.analytics.services

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import by.sylarel.data.analytics.AppAnalyticEvent
import by.sylarel.data.analytics.AppAnalyticParameter
import by.sylarel.domain.auth.UserEntity
import com.google.firebase.analytics.FirebaseAnalytics

internal class FirebaseAnalyticsService(context: Context) : AppAnalyticInterface {

  /**
   * getInstance returns the app-wide Firebase Analytics object, so every instance of this service
   * shares it.
   */
  private val logger: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

  /**
   * Sends SIGN_UP with the method fixed to "Android" instead of the custom SIGN_IN name, and
   * includes no user fields.
   */
  override fun signIn(user: UserEntity) {
    val params = Bundle()
    params.putString(FirebaseAnalytics.Param.METHOD, "Android")
    logger.logEvent(FirebaseAnalytics.Event.SIGN_UP, params)
  }

  override fun shareApp() {
    logger.logEvent(AppAnalyticEvent.SHARE_APP, Bundle())
  }

  override fun shareTracking(number: String) {
    logger.logEvent(AppAnalyticEvent.SHARE_TRACKING, bundleOf(
      AppAnalyticParameter.NUMBER to number
    ))
  }

  override fun addTracking(number: String, carrierCode: String, userId: String) {
    logger.logEvent(AppAnalyticEvent.ADD_TRACKING, bundleOf(
      AppAnalyticParameter.NUMBER to number,
      AppAnalyticParameter.CARRIER_CODE to carrierCode,
      AppAnalyticParameter.USER_ID to userId
    ))
  }

  /**
   * The caller's context string is sent under the context key, the same as in the Facebook
   * service.
   */
  override fun rateTapped(context: String) {
    logger.logEvent(AppAnalyticEvent.RATE_TAPPED, bundleOf(
      AppAnalyticParameter.CONTEXT to context
    ))
  }

  override fun rateDismissed() {
    logger.logEvent(AppAnalyticEvent.RATE_DISMISSED, Bundle())
  }

}
