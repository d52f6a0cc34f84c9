package tasks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.render.AuthReadyEffect
import com.rl.syp.presentation.MideNexViewModel

/** Starts the screen host's background work: sign-in, then billing once auth is ready, and app events. */
@Composable
fun loadTasks(viewModel: MideNexViewModel) {
    // Each effect is keyed on [viewModel], so it starts again only when the view model changes.
    LaunchedEffect(viewModel) { AuthReadyEffect(viewModel, 2)(this) }
    LaunchedEffect(viewModel) { AuthReadyEffect(viewModel, 0)(this) }
    LaunchedEffect(viewModel) { AuthReadyEffect(viewModel, 1)(this) }
}
