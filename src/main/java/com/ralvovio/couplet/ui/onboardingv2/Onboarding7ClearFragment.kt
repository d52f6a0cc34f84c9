/*
 * Hosts ClearScreen in a ComposeView whose composition is disposed with the fragment's view,
 * passing the screen no callbacks or state.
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

class Onboarding7ClearFragment : Fragment() {

    /**
     * The delegate is lazy, so requireParentFragment runs, and throws if there is no parent
     * fragment, only when viewModel is first read.
     */
    private val viewModel: HomeViewModel by viewModel(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                ClearScreen()
            }
        }
    }
}
