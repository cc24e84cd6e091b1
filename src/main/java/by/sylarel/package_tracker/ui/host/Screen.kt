/*
 * Defines the app's navigation routes as a closed set of objects. Routes with arguments keep a
 * brace placeholder pattern in route, a createRoute helper that fills it, and a constant naming
 * the argument key.
 */
package by.sylarel.package_tracker.ui.host

sealed class Screen(val route: String) {
    object TrackingList : Screen("trackings")
    object TrackingDetails : Screen("trackings/{id}") {
        fun createRoute(id: String) = "trackings/$id"

        const val TRACKING_ID = "id"
    }
    object TrackingAdd : Screen("trackingsAdd")
    object Subscription : Screen("subscription/{action}") {
        /**
         * Callers pass an Actions name, so ADD_SUBSCRIPTION gives subscription/ADD_SUBSCRIPTION.
         */
        fun createRoute(action: String) = "subscription/$action"

        const val ACTION = "action"

        enum class Actions {
            ENABLE_PUSH, ADD_SUBSCRIPTION,
        }
    }
    object WebPage : Screen("webpage/{url}") {
        fun createRouteForAsset(assetFile: String) = "webpage/$assetFile"

        const val URL = "url"
    }
}
