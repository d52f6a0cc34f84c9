/*
 * Turns one layout component into Compose UI according to its subtype. Nested components are drawn
 * by passing their id to the child callback, and the component map is read directly only to test
 * whether a navigation icon id names a component. Local UI state sits in remember blocks keyed on
 * server fields, so a new server value resets it, while a local change such as a dismissed sheet
 * lasts until that happens. User actions go back through the view model as onButtonClick and
 * onPageChanged, and the bar reads inFlightComponentId to decide when to show loading.
 */
package app.render

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rl.syp.data.model.Component
import com.rl.syp.data.model.UiState
import com.rl.syp.presentation.MideNexViewModel
import kotlinx.coroutines.flow.drop

/**
 * Draws the list, pager, bar, sheet and message components, their children by id through [child].
 * Taps on their parts (a tab, the bar's icon, a sheet's dismissal, a message's action) are button
 * taps, and a page the user turns to goes to the server.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun renderLayout(
    component: Component,
    components: Map<String, Component>,
    uiState: UiState,
    viewModel: MideNexViewModel,
    child: @Composable (String?) -> Unit
) {
    // Any subtype not matched below falls to the else branch and draws nothing.
    when (component) {
        is Component.LazyColumn -> LazyColumn(
            horizontalAlignment = if (component.horizontalAlignment == "center") Alignment.CenterHorizontally
                else if (component.horizontalAlignment == "end") Alignment.End else Alignment.Start,
            modifier = fill(null, component.fillMaxWidth, component.fillMaxHeight)
        ) {
            // Only the rows in view are composed. Items get no key, so rows are tracked by their
            // position in the children list.
            items(component.children) { child(it) }
        }

        is Component.FlowRow -> FlowRow(
            horizontalArrangement = Arrangement.spacedBy((component.horizontalSpacing ?: 0).dp),
            verticalArrangement = Arrangement.spacedBy((component.verticalSpacing ?: 0).dp)
        ) {
            // Unlike the lazy column, every child is composed at once and wrapped onto new lines
            // as needed. A null spacing means 0 dp.
            component.children.forEach { child(it) }
        }

        is Component.HorizontalPager -> {
            // initialPage is used only when the state is first created, so a later server change
            // to currentPage does not move the pager. The page count lambda reads pages.size on
            // each use, so a longer or shorter page list changes the count.
            val pagerState = rememberPagerState(initialPage = component.currentPage) { component.pages.size }
            // Each page the user settles on goes to the server; the first one shown does not.
            LaunchedEffect(pagerState) {
                // snapshotFlow emits only when settledPage changes, and drop(1) discards the
                // starting value. For example, a pager opened at page 2 and swiped to page 3 sends
                // onPageChanged(id, 3) once. The effect is keyed on pagerState, so it starts only
                // once for that state.
                snapshotFlow { pagerState.settledPage }.drop(1).collect { viewModel.onPageChanged(component.id, it) }
            }
            // With no height the pager fills the width and takes its height from the page content.
            HorizontalPager(
                state = pagerState,
                userScrollEnabled = component.userScrollEnabled,
                modifier = Modifier.fillMaxWidth().then(component.height?.let { Modifier.height(it.dp) } ?: Modifier)
            ) { page -> child(component.pages[page]) }
        }

        is Component.TopAppBar -> TopAppBar(
            title = { Text(component.title) },
            navigationIcon = {
                // The icon is the component of that id, else the icon of that name; a tap on it is a button's tap.
                component.navigationIconId?.let { id ->
                    IconButton(onClick = { viewModel.onButtonClick(id) }) {
                        // In the fallback, both the id and the icon name of the built Icon are the
                        // navigation id itself.
                        if (components[id] != null) child(id)
                        else renderComponent(Component.Icon(id = id, icon = id), components, uiState, viewModel)
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = parseColor(component.backgroundColor) ?: Color.Unspecified)
        )

        is Component.BottomNavigation -> {
            // The body shows a spinner while a tab's tap is with the server.
            val inFlight by viewModel.inFlightComponentId.collectAsState()
            // This is not keyed, so the flag survives recompositions and is changed only by the
            // effect below.
            val isLoading = remember { mutableStateOf(false) }
            // Example: with items [home, cart] and inFlight "cart" the flag becomes true, and with
            // inFlight null or "profile" it becomes false. The effect reruns only when inFlight
            // changes, not when the item list changes.
            LaunchedEffect(inFlight) { isLoading.value = component.items.any { it.id == inFlight } }
            // BottomNavContent(...) returns a function, and that function is called here with the
            // Scaffold's padding so the body clears the bar.
            Scaffold(
                bottomBar = {
                    NavigationBar(containerColor = parseColor(component.containerColor) ?: NavigationBarDefaults.containerColor) {
                        // The selected tab comes only from the server's selectedIndex. A tap sends
                        // a button click and does not select locally, and an index outside the
                        // items selects none.
                        component.items.forEachIndexed { index, item ->
                            NavigationBarItem(
                                selected = index == component.selectedIndex,
                                onClick = { viewModel.onButtonClick(item.id) },
                                icon = {
                                    BadgedBox(badge = { item.badge?.let { Badge { Text("$it") } } }) {
                                        // Each tab icon is drawn as an Icon component carrying the
                                        // item's id. A null badge shows no badge, and any other
                                        // value is shown as its string form.
                                        renderComponent(Component.Icon(id = item.id, icon = item.icon, assetId = item.iconAsset), components, uiState, viewModel)
                                    }
                                },
                                label = { Text(item.label) },
                                colors = NavigationBarItemDefaults.colors().copy(
                                    selectedIconColor = parseColor(component.selectedColor) ?: Color.Unspecified,
                                    selectedTextColor = parseColor(component.selectedColor) ?: Color.Unspecified,
                                    selectedIndicatorColor = parseColor(component.indicatorColor) ?: Color.Unspecified,
                                    unselectedIconColor = parseColor(component.unselectedColor) ?: Color.Unspecified,
                                    unselectedTextColor = parseColor(component.unselectedColor) ?: Color.Unspecified
                                )
                            )
                        }
                    }
                }
            ) { padding ->
                BottomNavContent(
                    parseColor(component.selectedColor) ?: MaterialTheme.colorScheme.primary,
                    components, component, uiState, viewModel, isLoading
                )(padding)
            }
        }

        is Component.BottomSheet -> {
            // Keyed on visible, so a user's dismissal hides the sheet until the server's value
            // changes. Example: with visible true the user swipes the sheet away and shown becomes
            // false, then the server sending false and later true shows it again. Sending true
            // twice does not.
            var shown by remember(component.visible) { mutableStateOf(component.visible) }
            // The sheet hides locally first, then onDismiss, if set, is reported as a button tap.
            // A null onDismiss only hides it.
            if (shown) ModalBottomSheet(
                onDismissRequest = {
                    shown = false
                    component.onDismiss?.let { viewModel.onButtonClick(it) }
                },
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = component.startExpanded),
                containerColor = parseColor(component.backgroundColor) ?: BottomSheetDefaults.ContainerColor
            ) {
                // The sheet's body is the single component whose id is in content.
                child(component.content)
            }
        }

        is Component.AnimatedVisibility -> {
            // The child animates in when it first shows, and again for each new animationKey.
            val visibleState = remember(component.animationKey) { MutableTransitionState(false) }
            // Setting the target on every composition drives the animation. A state that starts
            // false with target true plays the enter animation, and visible false plays the exit
            // animation.
            visibleState.targetState = component.visible
            // The default duration is 300 ms. The delay applies only to enter, because the exit
            // tweens below are built without one.
            val ms = component.durationMs ?: 300
            val delayMs = component.enterDelayMs ?: 0
            // Unknown enter or exit names fall back to fade. The enter list accepts "expand" and
            // the exit list accepts "shrink". The slide offset of { it } is the full height, so
            // the child slides in from below and out downward.
            AnimatedVisibility(
                visibleState = visibleState,
                enter = when (component.enter) {
                    "slide" -> slideInVertically(tween(ms, delayMs)) { it }
                    "scale" -> scaleIn(tween(ms, delayMs))
                    "expand" -> expandVertically(tween(ms, delayMs))
                    else -> fadeIn(tween(ms, delayMs))
                },
                exit = when (component.exit) {
                    "slide" -> slideOutVertically(tween(ms)) { it }
                    "scale" -> scaleOut(tween(ms))
                    "shrink" -> shrinkVertically(tween(ms))
                    else -> fadeOut(tween(ms))
                }
            ) {
                // The child is composed only while it is visible or its exit animation is still
                // running.
                child(component.child)
            }
        }

        is Component.Snackbar -> {
            // Each snackbar component keeps its own host, and the host is placed where the
            // component sits in the tree.
            val hostState = remember { SnackbarHostState() }
            // The flag is reset from the server's visible whenever the component compares unequal
            // to the previous one.
            val visible = remember(component) { mutableStateOf(component.visible) }
            // The effect restarts when the component or the flag changes. showSnackbar suspends
            // until the message closes, and cancelling the effect mid-show dismisses the message.
            LaunchedEffect(component, visible.value) {
                if (visible.value) {
                    // Any duration other than "long" or "indefinite", including null, is Short.
                    val result = hostState.showSnackbar(
                        component.message,
                        component.actionLabel,
                        duration = when (component.duration) {
                            "long" -> SnackbarDuration.Long
                            "indefinite" -> SnackbarDuration.Indefinite
                            else -> SnackbarDuration.Short
                        }
                    )
                    // Only a tap on the action sends actionId, and only if actionId is set. A
                    // timeout or swipe sends nothing.
                    if (result == SnackbarResult.ActionPerformed) component.actionId?.let { viewModel.onButtonClick(it) }
                    // This runs after the message has closed, whichever way it closed.
                    resetStateAfterDelay(visible)
                }
            }
            // The host draws whatever message hostState is currently showing.
            SnackbarHost(hostState)
        }

        else -> Unit
    }
}
