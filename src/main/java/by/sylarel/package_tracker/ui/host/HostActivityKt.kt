@file:JvmName("HostActivityKt")

package by.sylarel.package_tracker.ui.host

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import by.sylarel.package_tracker.ui.theme.PackageTrackerTheme

@Composable
fun PackageTrackerApp(
    trackingId: String?
) {
    PackageTrackerTheme {
        // Remembered across recompositions, so one controller is kept and handed to the nav host.
        val navController = rememberNavController()
        // Inner padding keeps the nav host clear of the scaffold's bars.
        Scaffold { innerPadding ->
            PackageTrackerNavHost(
                navController = navController,
                notificationTrackingId = trackingId,
                modifier = Modifier.padding(innerPadding)
            )
        }
    }
}
