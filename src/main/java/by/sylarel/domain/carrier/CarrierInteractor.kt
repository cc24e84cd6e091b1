/*
 * Declares a suspending carrier lookup. Its filterTracking argument is optional and defaults to
 * null.
 */
package by.sylarel.domain.carrier

import by.sylarel.domain.base.DataResult
import by.sylarel.domain.tracking.entity.CarrierEntity

interface CarrierInteractor {

    suspend fun fetch(filterTracking: String? = null): DataResult<List<CarrierEntity>>
}
