/*
 * Builds the app's navigation graph, starting on the tracking list. Each destination reads its
 * route arguments from the back-stack entry, gets its view model from viewModel() and hands both,
 * along with the controller, to its screen. After the graph is set up, a tracking id from a
 * notification is passed to DeeplinkResolver.
 */
package by.sylarel.package_tracker.ui.host

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import by.sylarel.package_tracker.ui.base.Constants
import by.sylarel.package_tracker.ui.purchase.PurchaseViewModel
import by.sylarel.package_tracker.ui.purchase.SubscriptionScreen
import by.sylarel.package_tracker.ui.trackings.add.TrackingAddScreen
import by.sylarel.package_tracker.ui.trackings.add.TrackingAddViewModel
import by.sylarel.package_tracker.ui.trackings.details.TrackingDetailsScreen
import by.sylarel.package_tracker.ui.trackings.details.TrackingDetailsViewModel
import by.sylarel.package_tracker.ui.trackings.list.TrackingListScreen
import by.sylarel.package_tracker.ui.trackings.list.TrackingListViewModel
import by.sylarel.package_tracker.ui.views.WebPageScreen

@Composable
fun PackageTrackerNavHost(
    navController: NavHostController,
    notificationTrackingId: String?,
    modifier: Modifier,
) {
    NavHost(
        navController = navController,
        startDestination = Screen.TrackingList.route,
        modifier = modifier
    ) {
        composable(Screen.TrackingList.route) {
            // Inside a NavHost destination, viewModel() is scoped to that back-stack entry, so
            // each entry gets its own view model instance.
            val vm =
                viewModel<TrackingListViewModel>()
            TrackingListScreen(navController, vm)
        }
        composable(Screen.TrackingDetails.route) { backStackEntry ->
            val id = backStackEntry.arguments?.getString(Screen.TrackingDetails.TRACKING_ID)
            val vm = viewModel<TrackingDetailsViewModel>()
            TrackingDetailsScreen(navController, vm, id)
        }
        composable(Screen.TrackingAdd.route) {
            val vm = viewModel<TrackingAddViewModel>()
            TrackingAddScreen(navController, vm)
        }
        composable(Screen.Subscription.route) { backStackEntry ->
            val actionRaw = backStackEntry.arguments?.getString(Screen.Subscription.ACTION) ?: Screen.Subscription.Actions.ENABLE_PUSH.name
            val vm = viewModel<PurchaseViewModel>()
            SubscriptionScreen(navController, vm, actionRaw)
        }

        // The deep-link pattern appends an {id} placeholder to Constants.DEEPLINK_URL, so a
        // matching URI fills that argument from its trailing segment.
        composable(
            route = Screen.TrackingDetails.route,
            deepLinks = listOf(navDeepLink { uriPattern = Constants.DEEPLINK_URL + "{id}" })
        ) { navBackStackEntry ->
            val id = navBackStackEntry.arguments?.getString(Screen.TrackingDetails.TRACKING_ID)
            val vm = viewModel<TrackingDetailsViewModel>()
            TrackingDetailsScreen(navController, vm, id)
        }

        composable(Screen.WebPage.route) { navBackStackEntry ->
            val url = navBackStackEntry.arguments?.getString(Screen.WebPage.URL)
            // A missing URL falls back to the literal "404" rather than null.
            WebPageScreen(navController, url ?: "404")
        }
    }

    // DeeplinkResolver is composed only while a notification tracking id is present; a null id
    // adds nothing.
    notificationTrackingId?.let {
        DeeplinkResolver(it)
    }
}
