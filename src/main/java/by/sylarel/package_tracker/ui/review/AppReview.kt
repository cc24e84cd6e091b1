package by.sylarel.package_tracker.ui.review

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

object AppReview {

    private lateinit var manager: ReviewManager

    fun configure(activity: Activity) {
        manager = ReviewManagerFactory.create(activity)
    }

    /**
     * Requires configure() to have run first, or the lateinit manager throws. onComplete reports
     * only whether the request and launch tasks succeeded, not what the user did.
     */
    fun show(activity: Activity, onComplete: ((Boolean) -> Unit)) {
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val info: ReviewInfo = task.result
                val launchFlow = manager.launchReviewFlow(activity, info)
                launchFlow.addOnCompleteListener {
                    onComplete(it.isSuccessful)
                }
            } else {
                onComplete(false)
            }
        }
    }
}
