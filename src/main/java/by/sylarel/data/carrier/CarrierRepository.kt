/*
 * Serves the list of shipping carriers, optionally marking and moving first the carrier detected
 * for a given tracking number. fetch first resolves a suggested carrier code from an in-memory
 * tracking-number cache, falling back to remote detection and remembering any hit. It then returns
 * the cached carrier list or loads it once from the remote source and caches it. Both caches live
 * only as long as this repository instance, and a successful result is sorted with the suggested
 * carrier first, then by name.
 */
package by.sylarel.data.carrier

import by.sylarel.data.carrier.local.TrackingNumberCache
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.map
import by.sylarel.domain.carrier.CarrierInteractor
import by.sylarel.domain.tracking.entity.CarrierEntity

class CarrierRepository : CarrierInteractor {

    private val firebaseCarrierDataSource = FirebaseCarrierDataSource()

    private val carriersCache = mutableListOf<CarrierEntity>()
    private val trackingNumberCache = mutableSetOf<TrackingNumberCache>()

    override suspend fun fetch(filterTracking: String?): DataResult<List<CarrierEntity>> {
        var suggestedCarrier: String? = null

        if (filterTracking != null) {
            // A cached code wins over the network; when detection returns null the fetch goes on
            // with no suggestion and nothing is cached.
            suggestedCarrier =
                trackingNumberCache.firstOrNull { it.trackingNumber == filterTracking }?.carrierCode
                    ?: firebaseCarrierDataSource.detect(filterTracking)

            suggestedCarrier?.let {
                trackingNumberCache.add(
                    TrackingNumberCache(
                        trackingNumber = filterTracking,
                        carrierCode = it
                    )
                )
            }
        }

        // A non-empty cache skips the network; the cache is filled only on success, and the data
        // source reports an empty collection as a failure.
        val carriers = if (carriersCache.isNotEmpty()) {
            DataResult.success(carriersCache)
        } else {
            firebaseCarrierDataSource
                .fetch()
                .map { carriers -> carriers.map { it.toEntity() } }
                .map {
                    cache(it)
                    it
                }
        }

        // Sorting by !isSuggested puts false (the suggested carrier) before true, so with
        // suggestion "ups" that entry comes first and the rest follow alphabetically by name.
        return carriers.map {
            it.markSuggested(suggestedCarrier)
                .sortedWith(compareBy({ !it.isSuggested }, { it.name }))
        }
    }

    /**
     * Codes are compared case-insensitively; with a null suggestion nothing matches, so every
     * carrier gets isSuggested false.
     */
    private fun List<CarrierEntity>.markSuggested(suggestedCarrier: String?) = map {
        val carrierCode = suggestedCarrier?.lowercase()

        it.copy(
            isSuggested = it.code.lowercase() == carrierCode
        )
    }

    private fun cache(entities: List<CarrierEntity>) {
        carriersCache.clear()
        carriersCache.addAll(entities)
    }

}
