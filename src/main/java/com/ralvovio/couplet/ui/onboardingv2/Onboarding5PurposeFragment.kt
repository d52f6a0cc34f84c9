/*
 * Hosts the purpose step as a Compose screen; back calls navigateUp and continue leaves the
 * numbered steps for the add-on list destination, opened with arguments that select featured
 * add-ons.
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

class Onboarding5PurposeFragment : Fragment() {

    private val viewModel: OnboardingViewModelV2 by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Onboarding5PurposeScreen(
                    onBack = { findNavController().navigateUp() },
                    onContinue = {
                        findNavController().navigate(
                            R.id.addonView,
                            AddOnListArgs(
                                addOnType = AddOnType.FEATURED.name,
                            ).toBundle(),
                        )
                    },
                )
            }
        }
    }
}
