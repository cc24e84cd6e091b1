/*
 * Acts as the single data-layer entry point: a process-wide object exposes one lazily created
 * repository per domain area through the DataInteractor contract, and configure hands the app
 * context to the parts that need it. Each repository is built on first access, so configure also
 * builds storage, purchase, rate and analytics, in that order.
 */
package by.sylarel.data

import by.sylarel.data.analytics.AppAnalyticManager
import by.sylarel.data.auth.AuthRepository
import by.sylarel.data.carrier.CarrierRepository
import by.sylarel.data.purchase.PurchaseRepository
import by.sylarel.data.push.PushRepository
import by.sylarel.data.rate.RateRepository
import by.sylarel.data.storage.StorageRepository
import by.sylarel.data.tracking.TrackingRepository
import by.sylarel.domain.DataConfig
import by.sylarel.domain.DataInteractor
import by.sylarel.domain.analytics.AnalyticsInteractor
import by.sylarel.domain.auth.AuthInteractor
import by.sylarel.domain.carrier.CarrierInteractor
import by.sylarel.domain.purchase.PurchaseInteractor
import by.sylarel.domain.push.PushInteractor
import by.sylarel.domain.rate.RateInteractor
import by.sylarel.domain.tracking.TrackingInteractor

internal object DataRepository : DataInteractor {

  /**
   * Kept outside the DataInteractor contract and marked internal, so only code in this module
   * reaches storage.
   */
  internal val storage: StorageRepository by lazy { StorageRepository() }
  override val auth: AuthInteractor by lazy { AuthRepository() }
  override val tracking: TrackingInteractor by lazy { TrackingRepository() }
  override val carrier: CarrierInteractor by lazy { CarrierRepository() }
  override val push: PushInteractor by lazy { PushRepository() }
  override val purchase: PurchaseInteractor by lazy { PurchaseRepository() }
  override val analytics: AnalyticsInteractor by lazy { AppAnalyticManager() }
  override val rate: RateInteractor by lazy { RateRepository() }

  /**
   * The other repositories are not touched here and are created only when first read.
   */
  override suspend fun configure(config: DataConfig) {
    storage.configure(config.context)
    purchase.configure(config.context)
    rate.configure()
    analytics.configure(config.context)
  }
}
