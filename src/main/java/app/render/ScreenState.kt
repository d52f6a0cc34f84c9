package app.render

import com.rl.syp.data.model.Component
import com.rl.syp.data.model.NavigationHint
import com.rl.syp.data.model.ScreenDefinition
import com.rl.syp.data.model.UiState

/** What a screen shows: loading, its components with their values, or an error with a retry. */
sealed class ScreenState {
    /**
     * Loading carries no data, so a single object serves every screen.
     */
    object Loading : ScreenState()

    /**
     * The hint lists default to empty and every flag defaults to false, so a plain success asks
     * for no extra navigation or refresh behaviour.
     */
    data class Success(
        val screenDefinition: ScreenDefinition,
        val uiState: UiState,
        val components: Map<String, Component>,
        val navigationHints: List<NavigationHint> = emptyList(),
        val popHints: List<String> = emptyList(),
        val isFresh: Boolean = false,
        val skipRefreshOnBack: Boolean = false,
        val silentRefreshOnBack: Boolean = false
    ) : ScreenState()

    data class Error(val message: String, val screenId: String) : ScreenState()
}

/** Whether the program has its start screen yet. */
sealed class AppInitState

object LoadingState : AppInitState()

/**
 * ScreenRenderer builds its NavHost only in this state.
 */
object ContentLoadedState : AppInitState()
