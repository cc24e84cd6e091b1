/*
 * Gathers the domain interactors for carriers, tracking, rates, auth, push, analytics and
 * purchases behind one interface. It also has a configure step that takes a DataConfig.
 */
package by.sylarel.domain

import by.sylarel.domain.analytics.AnalyticsInteractor
import by.sylarel.domain.auth.AuthInteractor
import by.sylarel.domain.carrier.CarrierInteractor
import by.sylarel.domain.purchase.PurchaseInteractor
import by.sylarel.domain.push.PushInteractor
import by.sylarel.domain.rate.RateInteractor
import by.sylarel.domain.tracking.TrackingInteractor

interface DataInteractor {

  val carrier: CarrierInteractor

  val tracking: TrackingInteractor

  val rate: RateInteractor

  val auth: AuthInteractor

  val push: PushInteractor

  val analytics: AnalyticsInteractor

  val purchase: PurchaseInteractor

  /**
   * This is a suspend function, so callers must run it from a coroutine or from another suspend
   * function.
   */
  suspend fun configure(config: DataConfig)
}
