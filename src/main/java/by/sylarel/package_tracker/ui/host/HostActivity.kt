/*
 * The entry activity configures app review, then shows the themed Compose app. It passes an
 * optional tracking id from the launch intent's "id" extra into the navigation host inside a
 * Scaffold.
 */
package by.sylarel.package_tracker.ui.host

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import by.sylarel.package_tracker.ui.review.AppReview
import by.sylarel.package_tracker.ui.theme.PackageTrackerTheme

class HostActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so review setup holds the activity before any screen composes.
        configure()
        setContent {
            // This is null when the intent has no extras or no "id" string.
            val trackingId = intent.extras?.getString("id")
            PackageTrackerApp(trackingId)
        }
    }

    private fun configure() {
        AppReview.configure(activity = this)
    }
}

@Composable
fun PackageTrackerApp(
    trackingId: String?
) {
    PackageTrackerTheme {
        // Remembered, so the same controller survives recomposition. The Scaffold's inner padding
        // is passed on, so the nav host content is inset by it.
        val navController = rememberNavController()
        Scaffold { innerPadding ->
            PackageTrackerNavHost(
                navController = navController,
                notificationTrackingId = trackingId,
                modifier = Modifier.padding(innerPadding)
            )
        }
    }
}
