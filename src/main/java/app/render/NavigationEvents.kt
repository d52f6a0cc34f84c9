package app.render

import android.app.Activity
import android.util.Log
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import com.rl.syp.presentation.MideNexViewModel

/** The route of every server screen; its arguments are appId and screenId. */
const val SCREEN_ROUTE = "screen/{appId}/{screenId}"

/**
 * Carries out the view model's navigation events on the NavController until the composition ends:
 * pushes `screen/<appId>/<screenId>` with popUpTo/inclusive, pops to a target or one screen, and
 * finishes the Activity when the last screen is popped.
 */
suspend fun followNavigationEvents(
    viewModel: MideNexViewModel,
    navController: NavHostController,
    activity: Activity,
    startScreen: String?
) {
    // This suspends for as long as the caller's coroutine lives, handling events one at a time in
    // the order they come.
    viewModel.navigationEvents.collect { event ->
        // Indices and counts below come from this value, which is read before any pop for this
        // event.
        val currentStackSnapshot = navController.currentBackStack.value
        // Only screen entries count, so the indices below are positions among screens, with the
        // graph's entry left out.
        val currentScreenEntries = currentStackSnapshot.filter { it.destination.route == SCREEN_ROUTE }
        Log.d("Navigation", "[Navigation] Event: $event")
        Log.d("Navigation", "[Navigation] Stack before: ${buildStackSummary(navController, startScreen)}")
        when (event) {
            is NavigateToScreen -> {
                val popUpToScreenId = event.popUpTo
                if (popUpToScreenId != null) {
                    // Find the most recent (topmost) screen entry with this screenId
                    val targetIndex = currentScreenEntries.indexOfLast { it.screenId() == popUpToScreenId }
                    // For example, with screens [a, b, c, d], popUpTo b pops two and leaves [a,
                    // b]; inclusive also pops b, leaving [a]. A popUpTo of a with inclusive still
                    // keeps a.
                    if (targetIndex >= 0) {
                        // Pop all entries above the target (these are screen entries)
                        repeat(currentScreenEntries.size - 1 - targetIndex) { navController.popBackStack() }
                        // If inclusive is true and we didn't pop to root, also pop the target
                        if (event.popUpToInclusive && targetIndex > 0) {
                            navController.popBackStack()
                        }
                    } else {
                        // popUpTo target not found, pop down to the root screen
                        repeat(currentScreenEntries.size - 1) { navController.popBackStack() }
                    }
                }
                // The new screen is pushed only after all pops, so it lands on the trimmed stack.
                navController.navigate("screen/${event.appId}/${event.screenId}")
            }

            is PopScreen -> {
                val popUpToScreenId = event.popUpTo
                if (popUpToScreenId != null) {
                    val targetIndex = currentScreenEntries.indexOfLast { it.screenId() == popUpToScreenId }
                    if (targetIndex < 0) {
                        Log.d("Navigation", "[Navigation] popUpTo=$popUpToScreenId not found, popping to root")
                    }
                    // PopScreen has no inclusive flag, so the target stays on top.
                    val keep = if (targetIndex >= 0) targetIndex else 0
                    // For example, with screens [a, b, c], popUpTo a pops two, and a target that
                    // is not found does the same.
                    repeat(currentScreenEntries.size - 1 - keep) { navController.popBackStack() }
                } else {
                    // Look at the entry below the top one, skipping the graph's own entry; only pop
                    // when a screen route lies underneath, otherwise the activity is finished
                    // instead of emptying the stack.
                    val previousRoute = currentStackSnapshot.dropLast(1).lastOrNull { it.destination !is NavGraph }?.destination?.route
                    // For example, with only [a] on the stack, nothing lies underneath, so the
                    // activity finishes.
                    if (previousRoute != null && previousRoute.startsWith("screen/")) {
                        navController.popBackStack()
                    } else {
                        activity.finish()
                    }
                }
            }
        }
        Log.d("Navigation", "[Navigation] Stack after: ${buildStackSummary(navController, startScreen)}")
    }
}

/**
 * This gives null when the entry has no arguments or no screenId.
 */
private fun NavBackStackEntry.screenId() = arguments?.getString("screenId")

/** For example, screen ids [a, b, c] give "root(a) + [b, c]". */
fun buildStackSummary(navController: NavHostController, startScreen: String?): String {
    val ids = navController.currentBackStack.value.filter { it.destination.route == SCREEN_ROUTE }.mapNotNull { it.screenId() }
    // On an empty stack, the root falls back to startScreen, then to "nil".
    return "root(${ids.firstOrNull() ?: startScreen ?: "nil"}) + ${ids.drop(1)}"
}
