/*
 * Declares tracking operations: suspend mutations returning DataResult or Result, and reads
 * exposed as Flows that can emit DataResult values over time.
 */
package by.sylarel.domain.tracking

import by.sylarel.domain.base.DataResult
import by.sylarel.domain.tracking.entity.TrackingAddEntity
import by.sylarel.domain.tracking.entity.TrackingEntity
import kotlinx.coroutines.flow.Flow

interface TrackingInteractor {
    /**
     * Succeeds with a String inside DataResult; isRewardedAds is passed through for
     * implementations to use.
     */
    suspend fun add(tracking: TrackingAddEntity, isRewardedAds: Boolean): DataResult<String>
    suspend fun remove(id: String): DataResult<Unit>
    fun fetch(): Flow<DataResult<List<TrackingEntity>>>
    fun subscribeTrackingById(id: String): Flow<DataResult<TrackingEntity>>
    /**
     * Unlike the other members, the delivery markers use Kotlin's Result rather than DataResult
     * and take the whole entity instead of an id.
     */
    suspend fun markAsDelivered(tracking: TrackingEntity): Result<Unit>
    suspend fun unMarkAsDelivered(tracking: TrackingEntity): Result<Unit>
    suspend fun archive(id: String): DataResult<Unit>
    suspend fun unarchive(id: String): DataResult<Unit>
}
