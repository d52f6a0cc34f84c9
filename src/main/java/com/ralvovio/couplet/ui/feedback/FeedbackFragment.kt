/*
 * Hosts the feedback Compose screen and forwards each user action to the view model as a method
 * reference. The UI redraws from the view model's state flow. Closing is driven only by the close
 * flow, which the fragment collects to pop the navigation back stack. System back is routed to
 * onBackClick too, so the view model decides every exit.
 */
package com.ralvovio.couplet.ui.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedbackFragment : Fragment() {

    private val viewModel by viewModel<FeedbackViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBackPressedCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's view lifecycle is destroyed, matching
        // the view's lifetime.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

        setContent {
            val stateUiModel by viewModel.state.collectAsState()

            Feedback(
                stateUiModel = stateUiModel,
                onBackClick = viewModel::onBackClick,
                onClearFeedbackClick = viewModel::onClearFeedbackClick,
                onSubjectTextChanged = viewModel::onSubjectChanged,
                onMessageTextChanged = viewModel::onMessageChanged,
                onClearSubjectTextClick = viewModel::onClearSubjectClick,
                onClearMessageTextClick = viewModel::onClearMessageClick,
                onSendTicketClick = viewModel::onSendTicketClick,
                onExpandSubjectListClick = viewModel::onExpandSubjectListClick
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves the screen each time the view model says so (its back, the button's or the system's)
        viewLifecycleOwner.lifecycleScope.launch { viewModel.close.collect { findNavController().popBackStack() } }
    }

    private fun initBackPressedCallback() {
        // Registered in onCreate with the fragment as owner, the callback is active while the
        // fragment is at least started and takes over system back, leaving it to the view model to
        // emit close.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onBackClick()
        }
    }

}
