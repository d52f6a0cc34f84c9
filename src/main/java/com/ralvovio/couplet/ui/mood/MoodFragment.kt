/*
 * Hosts the mood screen in Compose. The ComposeView is disposed when the view lifecycle is
 * destroyed. Its content wraps MoodScreen in AbstractScreen, which receives the current Compose
 * context and a provider for the MoodViewModel that Koin creates.
 */
package com.ralvovio.couplet.ui.mood

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class MoodFragment : Fragment() {

    private val viewModel: MoodViewModel by viewModel()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )

        setContent {

            val context = LocalContext.current

            // The provider returns the same lazily created view model instance on every call.
            AbstractScreen(context = context, viewModelProvider = { viewModel }) {
                // this@apply is the ComposeView being built.
                MoodScreen(view = this@apply)
            }

        }

    }


}
