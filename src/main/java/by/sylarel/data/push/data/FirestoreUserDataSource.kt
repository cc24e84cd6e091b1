/*
 * Keeps a user's push tokens in the Firestore "users" collection, one document per user id.
 * updateToken reads the stored document through getUser, then either adds the new token to the
 * saved list and refreshes the login time, or builds a new record, and writes the result through
 * setUser. Each Firestore task is turned into a suspending call that resumes from the task's
 * completion listener with a DataResult.
 */
package by.sylarel.data.push.data

import by.sylarel.data.push.remote.FcmTokenRemote
import by.sylarel.data.push.remote.UserRemote
import by.sylarel.domain.auth.UserEntity
import by.sylarel.domain.base.DataResult
import by.sylarel.domain.base.getOrNull
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirestoreUserDataSource {

    companion object {

        private const val COLLECTION_USERS = "users"
    }

    suspend fun updateToken(user: UserEntity, fcmToken: FcmTokenRemote): DataResult<Unit> {
        val currentUserResult = getUser(user.uid)
        // A failed read writes nothing, so the stored document and its tokens are kept.
        if (currentUserResult is DataResult.Failure) return DataResult.failure(currentUserResult.e)
        val currentUser = currentUserResult.getOrNull()

        // When no user is stored, a fresh record is built, and set() writes the whole document.
        return if (currentUser != null) {
            setUser(
                currentUser.copy(
                    lastLoginAt = Date(),
                    fcmTokens = getFcmTokens(currentUser.fcmTokens, fcmToken)
                )
            )
        } else {
            setUser(UserRemote.create(user, fcmToken))
        }
    }

    suspend fun getUser(userId: String): DataResult<UserRemote?> = suspendCoroutine { continuation ->
        FirebaseFirestore
            .getInstance()
            .collection(COLLECTION_USERS)
            .document(userId)
            .get()
            .addOnCompleteListener { task ->
                continuation.resume(
                    if (task.isSuccessful) {
                        // A document that does not exist gives a null object, so a missing user is
                        // reported as success with null.
                        val userRemote = task.result?.toObject(UserRemote::class.java)
                        DataResult.success(userRemote)
                    } else {
                        // The task's own exception is dropped here, so callers only see an
                        // IllegalStateException with no message.
                        DataResult.failure(IllegalStateException())
                    }
                )
            }
    }

    private suspend fun setUser(user: UserRemote): DataResult<Unit> {
        // The document key comes from the record itself, so a record without an id fails before
        // any write.
        val id = user.id ?: return DataResult.failure(IllegalArgumentException("id must be provided"))

        return suspendCoroutine { continuation ->
            FirebaseFirestore
                .getInstance()
                .collection(COLLECTION_USERS)
                .document(id)
                .set(user)
                .addOnCompleteListener { task ->
                    continuation.resume(
                        if (task.isSuccessful) {
                            DataResult.success(Unit)
                        } else {
                            // The task may carry no exception, so getFailureResult falls back to
                            // an IllegalStateException.
                            getFailureResult(task.exception)
                        }
                    )
                }
        }
    }

    /**
     * Tokens match by token string only. With stored [A, B], adding B keeps [A, B], adding C gives
     * [A, B, C], and a null list gives [C].
     */
    private fun getFcmTokens(currentFcmTokens: List<FcmTokenRemote>?, fcmTokenToNew: FcmTokenRemote): List<FcmTokenRemote> {
        val fcmTokens = currentFcmTokens.orEmpty()

        return if (fcmTokens.any { it.token == fcmTokenToNew.token }) {
            fcmTokens
        } else {
            fcmTokens + fcmTokenToNew
        }
    }

    private fun <T> getFailureResult(throwable: Throwable?): DataResult<T> {
        return DataResult.failure(
            throwable ?: IllegalStateException()
        )
    }
}
