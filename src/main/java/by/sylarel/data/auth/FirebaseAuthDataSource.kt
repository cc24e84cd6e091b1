/*
 * Wraps Firebase Authentication's callback-based tasks in suspend functions that return a Result
 * of FirebaseUser. Each public signIn first reuses the current user when it fits. Otherwise it
 * suspends until a task listener resumes the continuation with a success or failure.
 * signInWithCredentials and getSignInResult are the shared helpers that finish the continuation,
 * and both rely on the same auth instance.
 */
package by.sylarel.data.auth

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseAuthDataSource {

    private val auth: FirebaseAuth = Firebase.auth
    /**
     * A single shared failure value for a sign-in that gives no user or fails without a cause.
     */
    private val userNotFoundResult: Result<FirebaseUser> = Result.failure(IllegalArgumentException("User not found"))

    /**
     * Any current user, anonymous or not, is returned as is. An anonymous account is only created
     * when nobody is signed in.
     */
    suspend fun signIn(): Result<FirebaseUser> =
            auth.currentUser?.let(Result.Companion::success) ?: suspendCoroutine { continuation ->
                auth.signInAnonymously()
                        .addOnFailureListener { throwable ->
                            continuation.resume(Result.failure(throwable))
                        }
                        .addOnSuccessListener { result ->
                            getSignInResult(result.user, continuation)
                        }
            }

    /**
     * A signed-in non-anonymous user short-circuits, and the token goes unused. An anonymous user,
     * or no user at all, falls through to the credential flow so that the anonymous account can be
     * upgraded by linking.
     */
    suspend fun signIn(idToken: String): Result<FirebaseUser> =
            auth.currentUser?.run {
                if (!isAnonymous) {
                    Result.success(this)
                } else {
                    null
                }
            } ?: suspendCoroutine { continuation ->
                val credential: AuthCredential = GoogleAuthProvider.getCredential(idToken, null)
                // Link the Google account to the current user; if it is already in use, or nobody is signed in, sign in with it instead
                auth.currentUser
                        ?.linkWithCredential(credential)
                        ?.addOnCompleteListener { task ->
                            when {
                                // A collision means the Google account already belongs to another
                                // user. The anonymous session is then replaced by signing in with
                                // that credential.
                                task.exception is FirebaseAuthUserCollisionException -> signInWithCredentials(credential, continuation)
                                // A failed task without an exception falls to the next branch and
                                // resumes with userNotFoundResult.
                                task.isSuccessful -> getSignInResult(task.result?.user, continuation)
                                else -> continuation.resume(task.exception?.let { Result.failure(it) } ?: userNotFoundResult)
                            }
                        }
                        ?: signInWithCredentials(credential, continuation)
            }

    /**
     * Resumes the continuation from whichever listener fires. A success with a null result or user
     * is reported as userNotFoundResult.
     */
    private fun signInWithCredentials(credential: AuthCredential, continuation: Continuation<Result<FirebaseUser>>) {
        auth.signInWithCredential(credential)
                .addOnSuccessListener { result ->
                    getSignInResult(result?.user, continuation)
                }
                .addOnFailureListener {
                    continuation.resume(Result.failure(it))
                }
    }

    /**
     * Turns a possibly null user into a Result, mapping null to the shared failure value.
     */
    private fun getSignInResult(user: FirebaseUser?, continuation: Continuation<Result<FirebaseUser>>) {
        if (user != null) {
            continuation.resume(Result.success(user))
        } else {
            continuation.resume(userNotFoundResult)
        }
    }
}
