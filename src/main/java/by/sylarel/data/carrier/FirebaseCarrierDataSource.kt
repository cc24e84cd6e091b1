/*
 * Talks to Firebase: a callable cloud function guesses a carrier code from a tracking number, and
 * a Firestore collection holds the full carrier list. Both methods suspend until their Firebase
 * task completes. detect turns a failed call or an unmatched response into null, while fetch wraps
 * every outcome in a DataResult.
 */
package by.sylarel.data.carrier

import by.sylarel.data.tracking.remote.CarrierRemote
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.NoDataException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseCarrierDataSource {

    suspend fun detect(trackingNumber: String): String? {
        val data = hashMapOf(
            "number" to trackingNumber
        )

        return FirebaseFunctions.getInstance()
            .getHttpsCallable("detectCarrier")
            .call(data)
            .continueWith { task ->
                if (task.isSuccessful.not()) {
                    null
                } else {
                    // Only the "code" of the first match is used; an empty array throws
                    // IndexOutOfBoundsException, caught here, and a response that is not a list
                    // makes the safe cast give null.
                    try {
                        val result = task.result.data
                            as? ArrayList<HashMap<String, String>>

                        result?.get(0)?.get("code")
                    } catch (e: IndexOutOfBoundsException) {
                        null
                    }

                }
            }.await()
    }

    /**
     * suspendCoroutine bridges the completion listener, and each branch resumes exactly once. An
     * empty or unreadable collection becomes NoDataException, and a failed task becomes a bare
     * IllegalStateException without the original cause.
     */
    suspend fun fetch(): DataResult<List<CarrierRemote>> = suspendCoroutine { continuation ->
        FirebaseFirestore.getInstance().collection(COLLECTION_CARRIER).get().addOnCompleteListener {
            if (it.isSuccessful) {
                val carriers = it.result?.toObjects(CarrierRemote::class.java).orEmpty()

                if (carriers.isNotEmpty()) {
                    continuation.resume(DataResult.success(carriers))
                } else {
                    continuation.resume(DataResult.failure(NoDataException()))
                }
            } else {
                continuation.resume(DataResult.failure(IllegalStateException()))
            }
        }
    }

    companion object {

        private const val COLLECTION_CARRIER = "carriers"

    }

}
