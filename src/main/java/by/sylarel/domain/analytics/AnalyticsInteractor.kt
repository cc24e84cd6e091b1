/*
 * Declares analytics events for sign-in, added trackings, rate prompts and sharing, plus a
 * configure step that takes an Android Context.
 */
package by.sylarel.domain.analytics

import android.content.Context

import by.sylarel.domain.auth.UserEntity

interface AnalyticsInteractor {

  fun configure(context: Context)

  fun signIn(user: UserEntity)

  fun addTracking(
    number: String,
    carrierCode: String,
    userId: String,
  )

  fun rateTapped(context: String)

  fun rateDismissed()

  fun shareTracking(number: String)

  fun shareApp()
}
