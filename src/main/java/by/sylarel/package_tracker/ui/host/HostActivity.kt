package by.sylarel.package_tracker.ui.host

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import by.sylarel.package_tracker.ui.review.AppReview

class HostActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Review setup runs before setContent, on every creation including recreation.
        configure()
        setContent {
            // Null when started without an "id" extra.
            val trackingId = intent.extras?.getString("id")
            PackageTrackerApp(trackingId)
        }
    }

    private fun configure() {
        AppReview.configure(activity = this)
    }
}
