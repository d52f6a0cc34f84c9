/*
 * Hosts the explanation step as a Compose screen; back pops the back stack and next opens the
 * spiciness step.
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

class Onboarding2ExplanationFragment : Fragment() {

    private val viewModel: OnboardingViewModelV2 by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // is torn down with the view when the fragment goes to the back stack and built again
            // when the view is recreated.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Onboarding2ExplanationScreen(
                    onBack = { findNavController().navigateUp() },
                    onNext = { findNavController().navigate(R.id.action_onboarding_2ExplanationFragment_to_onboarding_3SpicinessFragment) }
                )
            }
        }
    }
}
