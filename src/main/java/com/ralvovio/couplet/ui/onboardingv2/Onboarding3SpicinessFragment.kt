/*
 * Hosts the spiciness step as a Compose screen; back calls navigateUp and continue opens the mood
 * step.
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

class Onboarding3SpicinessFragment : Fragment() {

    private val viewModel: OnboardingViewModelV2 by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            // The callbacks call the View extension findNavController on the ComposeView, so they
            // work only while the view is attached inside a navigation host's view hierarchy.
            setContent {
                Onboarding3SpicinessScreen(
                    onBack = { findNavController().navigateUp() },
                    onContinue = { findNavController().navigate(R.id.action_onboarding_3SpicinessFragment_to_onboarding_4MoodFragment) }
                )
            }
        }
    }
}
