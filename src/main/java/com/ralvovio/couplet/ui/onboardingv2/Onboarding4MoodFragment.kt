/*
 * Hosts the mood step as a Compose screen; back calls navigateUp and finish opens the purpose step
 * rather than ending the flow.
 */
package com.ralvovio.couplet.ui.onboardingv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.ralvovio.couplet.R
import androidx.compose.ui.platform.ViewCompositionStrategy
import org.koin.androidx.viewmodel.ext.android.viewModel

class Onboarding4MoodFragment : Fragment() {

    private val viewModel: OnboardingViewModelV2 by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposing on the view lifecycle rather than the fragment's own lifecycle keeps the
            // composition from outliving the view while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Onboarding4MoodScreen(
                    onBack = { findNavController().navigateUp() },
                    onFinish = { findNavController().navigate(R.id.action_onboarding_4MoodFragment_to_onboarding_5PurposeFragment) }
                )
            }
        }
    }
}
