/*
 * Contract that each analytics backend implements; AppAnalyticManager calls every method on all
 * registered implementations.
 */
package by.sylarel.data.analytics.services

import by.sylarel.domain.auth.UserEntity

interface AppAnalyticInterface {

  fun signIn(user: UserEntity)

  fun shareApp()

  fun shareTracking(number: String)

  fun addTracking(number: String, carrierCode: String, userId: String)

  fun rateTapped(context: String)

  fun rateDismissed()

}
