/*
 * A composable content lambda for a scaffold with a bottom navigation bar. It pads its box by the
 * scaffold's bottom inset and shows a spinner in the given color while isLoading is true.
 * Otherwise it looks up the component whose id is the bottom navigation's content and renders it
 * with the shared components map, UI state and view model. Because isLoading is a MutableState
 * read during composition, changing it elsewhere recomposes this content.
 */
package app.render

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.rl.syp.data.model.Component
import com.rl.syp.data.model.UiState
import com.rl.syp.presentation.MideNexViewModel

internal class BottomNavContent(
    color: Color,
    components: Map<String, Component>,
    bottomNavigation: Component.BottomNavigation,
    uiState: UiState,
    viewModel: MideNexViewModel,
    isLoading: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {

    val bottomNavigation = bottomNavigation
    val color = color

    @Composable
    override fun invoke(scaffoldPadding: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = scaffoldPadding.calculateBottomPadding()),
            contentAlignment = Alignment.TopStart
        ) {
            if (isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = color
                )
            } else {
                val contentComponentId = bottomNavigation.content
                // If the content id is not a key in the map, the area stays empty and no error is
                // raised.
                val contentComponent = components[contentComponentId]
                contentComponent?.let {
                    renderComponent(
                        component = it,
                        components = components,
                        uiState = uiState,
                        viewModel = viewModel
                    )
                }
            }
        }
    }

    /**
     * These are declared after invoke but are still set in the constructor, before any call to
     * invoke.
     */
    val components = components
    val uiState = uiState
    val viewModel = viewModel
    val isLoading = isLoading
}
