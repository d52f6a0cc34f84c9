/*
 * Wraps the Compose rating content in a fragment so the activity can add it through the fragment
 * manager, and hands that content the Koin-provided RateTheAppViewModel.
 */
package com.ralvovio.couplet.ui.rateapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class RateTheAppFragment : Fragment() {
    private val viewModel: RateTheAppViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Creates the view model before the content is composed.
        viewModel
        // A new ComposeView is built on each onCreateView call, so the content is composed again
        // whenever the view is recreated.
        return ComposeView(requireContext()).apply {
            setContent {
                RateTheAppContent(viewModel)
            }
        }
    }
}
