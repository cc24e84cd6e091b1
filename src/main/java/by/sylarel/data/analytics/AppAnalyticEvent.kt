/*
 * Event names shared by the analytics services; AppHud also uses them as keys for custom user
 * properties.
 */
package by.sylarel.data.analytics

object AppAnalyticEvent {

  const val SIGN_IN = "is_signed_in"
  const val SHARE_APP = "share_app"
  const val SHARE_TRACKING = "share_tracking"
  const val ADD_TRACKING = "add_tracking"
  const val RATE_TAPPED = "rate_tapped"
  const val RATE_DISMISSED = "rate_dismissed"

}
