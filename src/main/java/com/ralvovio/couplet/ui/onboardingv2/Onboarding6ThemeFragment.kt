/*
 * Hosts ThemeScreen in a ComposeView and hands it a HomeViewModel shared with the parent fragment.
 */
package com.ralvovio.couplet.ui.onboardingv2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.compose.ui.platform.ViewCompositionStrategy
import org.koin.androidx.viewmodel.ext.android.viewModel

class Onboarding6ThemeFragment : Fragment() {

    /**
     * ownerProducer scopes the view model to the parent fragment, so this screen and its siblings
     * under that parent share one instance; requireParentFragment throws IllegalStateException if
     * this fragment is not nested in another.
     */
    private val viewModel: HomeViewModel by viewModel(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                ThemeScreen(viewModel = viewModel)
            }
        }
    }
}
