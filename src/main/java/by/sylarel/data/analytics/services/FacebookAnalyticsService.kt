/*
 * Sends each analytics action to the Facebook SDK as a named event from AppAnalyticEvent,
 * attaching string parameters under AppAnalyticParameter keys when the action carries data.
 */
package by.sylarel.data.analytics.services

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import by.sylarel.data.analytics.AppAnalyticEvent
import by.sylarel.data.analytics.AppAnalyticParameter
import by.sylarel.domain.auth.UserEntity
import com.facebook.appevents.AppEventsLogger

internal class FacebookAnalyticsService(context: Context) : AppAnalyticInterface {

  /**
   * Created once per service from the context passed to configure, then reused for every event.
   */
  private var logger: AppEventsLogger = AppEventsLogger.newLogger(context)

  /**
   * User details are not forwarded; only the event name is logged.
   */
  override fun signIn(user: UserEntity) {
    logger.logEvent(AppAnalyticEvent.SIGN_IN, Bundle())
  }

  override fun shareApp() {
    logger.logEvent(AppAnalyticEvent.SHARE_APP, Bundle())
  }

  override fun shareTracking(number: String) {
    logger.logEvent(AppAnalyticEvent.SHARE_TRACKING, bundleOf(
      AppAnalyticParameter.NUMBER to number
    ))
  }

  /**
   * All three values are sent, and an empty string is still included as a parameter.
   */
  override fun addTracking(number: String, carrierCode: String, userId: String) {
    logger.logEvent(AppAnalyticEvent.ADD_TRACKING, bundleOf(
      AppAnalyticParameter.NUMBER to number,
      AppAnalyticParameter.CARRIER_CODE to carrierCode,
      AppAnalyticParameter.USER_ID to userId
    ))
  }

  override fun rateTapped(context: String) {
    logger.logEvent(AppAnalyticEvent.RATE_TAPPED, bundleOf(
      AppAnalyticParameter.CONTEXT to context
    ))
  }

  override fun rateDismissed() {
    logger.logEvent(AppAnalyticEvent.RATE_DISMISSED, Bundle())
  }

}
