/*
 * Reads and writes tracking documents in a Firestore collection, turning Firestore callbacks into
 * Kotlin flows and suspending calls. Live queries (a user's list and a single document) are
 * wrapped in callbackFlow, sending one DataResult per snapshot and removing the listener when the
 * flow's channel closes. One-shot writes suspend until the Firestore task completes, then resume
 * with a success or failure value. Archiving is a soft delete through the deletedAt field, which
 * the list query filters on, so archived trackings leave fetch results but stay in the collection.
 */
package by.sylarel.data.tracking

import by.sylarel.data.tracking.remote.CarrierRemote
import by.sylarel.data.tracking.remote.TrackingRemote
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.NoDataException
import by.sylarel.domain.tracking.entity.TrackingAddEntity
import by.sylarel.domain.tracking.status.TrackingStatus
import by.sylarel.domain.tracking.status.TrackingSubStatus
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirestoreTrackingDataSource {
    /**
     * Matches only documents with this userId and a null deletedAt. An empty result is sent as a
     * NoDataException failure, not as an empty list.
     */
    fun fetch(userId: String): Flow<DataResult<List<TrackingRemote>>> = callbackFlow {
        val listenerRegistration = trackingsCollection
            .whereEqualTo(FIELD_USER_ID, userId)
            .whereEqualTo(FIELD_DELETED_AT, null)
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    // The error is sent as a value, so the flow itself is not closed here.
                    trySend(DataResult.failure(e))
                    return@addSnapshotListener
                }
                if (snapshot == null || snapshot.isEmpty) {
                    trySend(DataResult.failure(NoDataException()))
                } else {
                    try {
                        val trackings = snapshot.toObjects(TrackingRemote::class.java)
                        trySend(DataResult.success(trackings))
                    } catch (e: Throwable) {
                        // Any error while mapping documents to TrackingRemote is reported as a
                        // plain IllegalArgumentException.
                        trySend(DataResult.failure(IllegalArgumentException()))
                    }
                }
            }

        // callbackFlow requires awaitClose to keep the producer suspended. Without it the flow
        // throws on completion. The block detaches the Firestore listener once collection stops.
        awaitClose { listenerRegistration.remove() }
    }

    suspend fun add(
        tracking: TrackingAddEntity,
        carriers: List<CarrierRemote>,
        userId: String,
        isRewardedAds: Boolean,
    ): DataResult<String> {
        // Carrier names are compared case-insensitively, so "DHL" matches "dhl". If several
        // carriers match, the first in the list is used.
        val trackingCarrier = carriers.firstOrNull { carrier ->
            carrier.name.lowercase() == tracking.carrierName.lowercase()
        }
        if (trackingCarrier != null) {
            val trackingRemote = TrackingRemote.from(
                id = tracking.id,
                userId = userId,
                number = tracking.number,
                carrier = trackingCarrier,
                title = tracking.title.orEmpty(),
                isRewardedAds = isRewardedAds
            )
            // set writes the whole document under tracking.id, replacing any existing one with
            // that id. The caller gets that id back on success.
            return suspendCoroutine { continuation ->
                trackingsCollection
                    .document(trackingRemote.id)
                    .set(trackingRemote)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            continuation.resume(DataResult.success(trackingRemote.id))
                        } else {
                            // A failed task may carry no exception. The fallback makes every
                            // failure hold a Throwable.
                            continuation.resume(DataResult.failure(task.exception ?: IllegalStateException()))
                        }
                    }
            }
        } else {
            // An unknown carrier name fails with NoDataException before any Firestore call is
            // made.
            return DataResult.failure(NoDataException())
        }
    }

    /**
     * Returns Kotlin's Result rather than DataResult. Only status, subStatus and updatedAt change;
     * other fields are left as stored.
     */
    suspend fun markAsDelivered(tracking: TrackingRemote): Result<Unit> {
        return suspendCoroutine { continuation ->
            trackingsCollection
                .document(tracking.id)
                .update(createTrackingUpdateModel())
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        continuation.resume(Result.success(Unit))
                    } else {
                        continuation.resume(Result.failure(task.exception ?: IllegalStateException()))
                    }
                }
        }
    }

    /**
     * Writes back the status and subStatus held in the given object, so the caller must pass the
     * values from before the forced delivery. Only the timestamp is new.
     */
    suspend fun unMarkAsDelivered(tracking: TrackingRemote): Result<Unit> {
        return suspendCoroutine { continuation ->
            trackingsCollection
                .document(tracking.id)
                .update(
                    mapOf(
                        FIELD_STATUS to tracking.status,
                        FIELD_SUB_STATUS to tracking.subStatus,
                        FIELD_UPDATE_AT to Date()
                    )
                )
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        continuation.resume(Result.success(Unit))
                    } else {
                        continuation.resume(Result.failure(task.exception ?: IllegalStateException()))
                    }
                }
        }
    }

    /**
     * Reads one document by id without the deletedAt filter, so archived trackings are still
     * delivered. A missing document yields a null object and is sent as NoDataException.
     */
    fun subscribeTrackingById(id: String): Flow<DataResult<TrackingRemote>> = callbackFlow {
        val listenerRegistration = trackingsCollection
            .document(id)
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    trySend(DataResult.failure(e))
                    return@addSnapshotListener
                }
                try {
                    val tracking = snapshot?.toObject(TrackingRemote::class.java)
                    if (tracking != null) {
                        trySend(DataResult.success(tracking))
                    } else {
                        trySend(DataResult.failure(NoDataException()))
                    }
                } catch (e: Throwable) {
                    trySend(DataResult.failure(IllegalArgumentException()))
                }
            }
        awaitClose { listenerRegistration.remove() }
    }

    /**
     * Deletes the document permanently, unlike archive, which only sets deletedAt.
     */
    suspend fun remove(id: String): DataResult<Unit> {
        return suspendCoroutine { continuation ->
            trackingsCollection
                .document(id)
                .delete()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        continuation.resume(DataResult.success(Unit))
                    } else {
                        continuation.resume(DataResult.failure(task.exception ?: IllegalStateException()))
                    }
                }
        }
    }

    /**
     * Sets deletedAt to the current time, which removes the tracking from fetch results.
     */
    suspend fun archive(id: String): DataResult<Unit> {
        return suspendCoroutine { continuation ->
            trackingsCollection
                .document(id)
                .update(createTrackingArchivedModel(true))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        continuation.resume(DataResult.success(Unit))
                    } else {
                        continuation.resume(DataResult.failure(task.exception ?: IllegalStateException()))
                    }
                }
        }
    }

    /**
     * Clears deletedAt to null, so the document matches fetch's null filter again.
     */
    suspend fun unarchive(id: String): DataResult<Unit> {
        return suspendCoroutine { continuation ->
            trackingsCollection
                .document(id)
                .update(createTrackingArchivedModel(false))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        continuation.resume(DataResult.success(Unit))
                    } else {
                        continuation.resume(DataResult.failure(task.exception ?: IllegalStateException()))
                    }
                }
        }
    }

    /**
     * Uses the forced delivered codes. The timestamp comes from the device clock at call time.
     */
    private fun createTrackingUpdateModel(): Map<String, Any?> {
        return mapOf(
            FIELD_STATUS to TrackingStatus.deliveredForcibly.code,
            FIELD_SUB_STATUS to TrackingSubStatus.delivered001.code,
            FIELD_UPDATE_AT to Date(),
        )
    }

    // An archived tracking is one with a non-null deletion date
    private fun createTrackingArchivedModel(isArchived: Boolean): Map<String, Date?> {
        return mapOf(
            FIELD_DELETED_AT to if (isArchived) Date() else null,
        )
    }

    /**
     * A getter, so FirebaseFirestore.getInstance() runs and the collection reference is built on
     * every access.
     */
    private val trackingsCollection
        get() = FirebaseFirestore.getInstance()
            .collection(COLLECTION_TRACKINGS)

    /**
     * These strings are the Firestore collection and field names used in queries and partial
     * updates.
     */
    companion object {
        private const val COLLECTION_TRACKINGS = "trackings"
        private const val FIELD_STATUS = "status"
        private const val FIELD_SUB_STATUS = "subStatus"
        private const val FIELD_UPDATE_AT = "updatedAt"
        private const val FIELD_USER_ID = "userId"
        private const val FIELD_DELETED_AT = "deletedAt"
    }
}
