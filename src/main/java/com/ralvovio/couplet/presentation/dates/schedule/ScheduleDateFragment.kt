package com.ralvovio.couplet.presentation.dates.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

class ScheduleDateFragment : Fragment() {

    private val args by navArgs<ScheduleDateFragmentArgs>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = ComposeView(requireContext()).apply {
        // Disposing the composition with the view tree lifecycle, not the fragment, lets it be
        // rebuilt when the view is recreated from the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The date click handler is empty, so tapping a date has no effect here.
            ScheduleDateScreen(
                args = args,
                onClickDate = {

                }
            )
        }
    }
}
