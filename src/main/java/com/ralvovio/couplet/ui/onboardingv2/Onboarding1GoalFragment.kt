/*
 * Hosts the goal step of the second onboarding flow as a Compose screen inside a ComposeView,
 * wiring its back, continue and skip callbacks to navigation.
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

class Onboarding1GoalFragment : Fragment() {

    private val viewModel: OnboardingViewModelV2 by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Continue and skip use the same action, so both lead to the explanation step.
                // findNavController here is the View extension called on the ComposeView, so it
                // looks up the controller through the view hierarchy each time a callback runs.
                Onboarding1GoalScreen(
                    onBack = { findNavController().navigateUp() },
                    onContinue = {
                        findNavController().navigate(R.id.action_onboarding_1GoalFragment_to_onboarding_2ExplanationFragment)
                    },
                    onSkip = {
                        findNavController().navigate(R.id.action_onboarding_1GoalFragment_to_onboarding_2ExplanationFragment)
                    }
                )
            }
        }
    }
}
