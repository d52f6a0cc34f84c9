/*
 * Hosts the server-driven screens inside one NavHost that has a single parameterised route. Until
 * a start screen is known and app init has reached ContentLoadedState, only the spinner shows.
 * Each back stack entry reads its appId and screenId, asks the view model to load that screen, and
 * looks its state up in screenStates by screenId alone, so entries with the same screenId share
 * one state. A successful state renders its root component and, if one is set, an effect overlay
 * drawn above it.
 */
package app.render

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.rl.syp.presentation.MideNexViewModel
import settings.AppPrefs

/**
 * The NavHost of the server's screens: each `screen/{appId}/{screenId}` entry loads its screen and
 * shows its loading, error or success state; system back goes to the server.
 */
@Composable
fun ScreenRenderer(
    navController: NavHostController,
    config: AppPrefs,
    startScreen: String?,
    viewModel: MideNexViewModel,
    screenStates: Map<String, ScreenState>,
    appInitState: AppInitState,
    isLoading: MutableState<Boolean>
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        // Both conditions must hold before the NavHost is created, because its start entry depends
        // on startScreen.
        if (startScreen == null || appInitState !is ContentLoadedState) {
            Spinner(config)
            return@Surface
        }
        // The start destination is the route pattern itself, so the first entry takes its ids from
        // the argument defaults below.
        NavHost(
            navController = navController,
            startDestination = SCREEN_ROUTE,
            enterTransition = { slideInHorizontally(tween(300)) { fullWidth -> fullWidth } + fadeIn(tween(300)) },
            exitTransition = { slideOutHorizontally(tween(300)) { fullWidth -> -fullWidth / 3 } }
        ) {
            composable(
                SCREEN_ROUTE,
                arguments = listOf(
                    navArgument("appId") { defaultValue = config.appId() },
                    navArgument("screenId") { defaultValue = startScreen }
                )
            ) { entry ->
                val appId = entry.arguments?.getString("appId") ?: config.appId()
                val screenId = entry.arguments?.getString("screenId") ?: startScreen
                // Loading happens when the entry first appears or its ids change, not on every
                // recomposition.
                LaunchedEffect(appId, screenId) { viewModel.loadScreen(appId, screenId) }
                // Every screen entry overrides system back, so pops happen only through the view
                // model's navigation events.
                BackHandler { viewModel.onSystemBack() }
                // A screen with no state yet shows the spinner as if it were loading.
                when (val state = screenStates[screenId] ?: ScreenState.Loading) {
                    is ScreenState.Loading -> Spinner(config)
                    is ScreenState.Error -> Column(
                        modifier = Modifier.fillMaxSize().padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(state.message, color = MaterialTheme.colorScheme.error)
                        // retry takes no ids, so the view model decides what to reload.
                        Button(onClick = { viewModel.retry() }, modifier = Modifier.padding(top = 16.dp)) { Text("Retry") }
                    }
                    is ScreenState.Success -> Box(modifier = Modifier.fillMaxSize()) {
                        // A root id missing from the map draws nothing, but the effect overlay
                        // below still runs.
                        state.components[state.screenDefinition.rootComponentId]?.let {
                            renderComponent(it, state.components, state.uiState, viewModel)
                        }
                        // The overlay is placed after the root in the Box, so it draws on top.
                        state.screenDefinition.effect?.let { SypEffectOverlay(it) }
                    }
                }
            }
        }
    }
}

@Composable
private fun Spinner(config: AppPrefs) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The colour comes from the spinner colour in the preferences, or the theme's primary
        // colour if parseColor gives null.
        CircularProgressIndicator(color = parseColor(config.spinnerColorHex()) ?: MaterialTheme.colorScheme.primary)
    }
}
