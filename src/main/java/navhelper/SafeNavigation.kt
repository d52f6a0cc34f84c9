package navhelper

import androidx.navigation.NavController
import androidx.navigation.NavDirections

object SafeNavigation {
    /** Follows the action only while the current destination holds it, so a repeated tap does not throw. */
    @JvmStatic
    fun navigateSafely(navController: NavController, directions: NavDirections) {
        // When the action is missing, the tap is dropped without any error or log.
        if (navController.currentDestination?.getAction(directions.actionId) != null) navController.navigate(directions)
    }
}
