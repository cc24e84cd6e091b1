/*
 * Turns the callback-based FirebaseMessaging token Task into a suspend function returning
 * kotlin.Result, resuming the coroutine once from the completion listener.
 */
package by.sylarel.data.push.data

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FirebaseMessagingDataSource {

    /**
     * suspendCoroutine is not cancellable, so the caller waits until the task completes.
     */
    suspend fun getToken(): Result<String> = suspendCoroutine { continuation ->
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                val result = if (task.isSuccessful) {
                    val token = task.result
                    if (token != null) {
                        Result.success(token)
                    } else {
                        // A successful task with a null token carries no exception, so the helper
                        // falls back to IllegalStateException.
                        task.getFailureResult()
                    }
                } else {
                    task.getFailureResult()
                }

                continuation.resume(result)
            }
    }

    private fun Task<String>.getFailureResult() = Result.failure<String>(exception ?: IllegalStateException())
}
