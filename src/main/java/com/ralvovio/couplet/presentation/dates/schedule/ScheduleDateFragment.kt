/*
 * Hosts a Compose screen for picking a date for a match, joining its navigation arguments to a
 * Koin-provided view model. The screen draws the view model's scheduled state, and each tapped
 * date goes with the match id to the view model's schedule call, whose new state recomposes the
 * screen.
 */
package com.ralvovio.couplet.presentation.dates.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScheduleDateFragment : Fragment() {

    private val args by navArgs<ScheduleDateFragmentArgs>()
    private val viewModel: ScheduleDateViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // The composition is disposed when the view tree's lifecycle is destroyed, so it follows
        // the fragment's view rather than the fragment itself.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // A tapped date schedules the match on that day with the backend; the screen says how it went.
            ScheduleDateScreen(
                args = args,
                scheduled = viewModel.scheduled.collectAsState().value,
                onClickDate = { viewModel.schedule(args.matchId, it) }
            )
        }
    }
}
