/*
 * Hosts the history Compose screen, redraws it from the view model's state flow and passes retry
 * and item clicks to the view model.
 */
package com.ralvovio.couplet.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryFragment : Fragment() {

    private val viewModel by viewModel<HistoryViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

        setContent {
            val stateUiModel by viewModel.state.collectAsState()

            History(
                stateUiModel = stateUiModel,
                onBackClick = { findNavController().popBackStack() },
                onRetryClick = viewModel::loadHistory,
                onHistoryClick = viewModel::onHistoryClick
            )
        }
    }

}
