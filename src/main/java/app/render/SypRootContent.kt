/*
 * A root composable that collects the view model's state flows, starts the effects for navigation,
 * shared content, screen width and loading, and wraps ScreenRenderer in the caller's theme. The
 * flows supply dark mode, font, colors, start screen and init state. isLoading is one remembered
 * MutableState that the loading effects write and ScreenRenderer reads.
 */
package app.render

import android.app.Activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.rememberNavController

import com.rl.syp.data.model.ThemeColors
import com.rl.syp.presentation.MideNexViewModel

import settings.AppPrefs
import tasks.loadTasks

@Composable
fun SypRootContent(
    viewModel: MideNexViewModel,
    config: AppPrefs,
    theme: @Composable (Boolean, String?, ThemeColors?, @Composable () -> Unit) -> Unit,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val navController = rememberNavController()
    // The cast throws if the composition's context is not an Activity.
    val activity = context as Activity

    // Screen width changes
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // Keyed on the width in dp, so the effect reruns only when the width changes and not on other
    // configuration changes.
    LaunchedEffect(screenWidth) {
        onScreenWidthChanged(configuration)
    }

    val screenStates by viewModel.screenStates.collectAsState()
    val themeModeValue by viewModel.themeMode.collectAsState()
    // Any theme mode other than exactly "dark" gives the light theme.
    val darkTheme = themeModeValue == "dark"
    val currentFontFamily by viewModel.fontFamily.collectAsState()
    val currentThemeColors by viewModel.themeColors.collectAsState()
    val appInitState by viewModel.appInitState.collectAsState()

    val startScreen by viewModel.startScreen.collectAsState()

    // Keyed on Unit, so it runs once and gets the start screen from the first composition; later
    // startScreen values do not restart it.
    LaunchedEffect(Unit) {
        followNavigationEvents(viewModel, navController, activity, startScreen)
    }

    loadTasks(viewModel)

    SypShareHandler(viewModel)

    renderQueryPermissions(viewModel)
    renderAuthState(viewModel)
    renderBillingState(viewModel)

    val isLoading = remember { mutableStateOf(true) }
    // Whether any screen state is past loading
    val hasLoadedScreen = screenStates.values.any { it !is ScreenState.Loading }
    // A change to either key cancels the running sync and starts a new one with the current
    // values.
    LaunchedEffect(hasLoadedScreen, appInitState) {
        syncLoadingState(hasLoadedScreen, appInitState, isLoading)
    }
    LaunchedEffect(Unit) {
        clearLoadingState(isLoading)
    }

    theme(darkTheme, currentFontFamily, currentThemeColors) {
        // The caller's content is composed before ScreenRenderer, inside the same theme.
        content()
        ScreenRenderer(
            navController = navController,
            config = config,
            startScreen = startScreen,
            viewModel = viewModel,
            screenStates = screenStates,
            appInitState = appInitState,
            isLoading = isLoading
        )
    }
}

@Composable
fun SypShareHandler(viewModel: MideNexViewModel) {
    val activity = LocalContext.current as Activity
    LaunchedEffect(Unit) {
        handleSharedContent(viewModel, activity)
    }
}
