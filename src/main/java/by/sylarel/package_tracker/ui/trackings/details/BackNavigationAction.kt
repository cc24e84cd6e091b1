/*
 * Click handler that pops the current destination off the navigation back stack.
 */
package by.sylarel.package_tracker.ui.trackings.details

import androidx.navigation.NavController

class BackNavigationAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
