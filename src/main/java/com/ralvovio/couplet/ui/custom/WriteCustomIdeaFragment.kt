/*
 * Hosts the Compose screen for writing a custom idea. It hands that screen a Koin-provided view
 * model and a callback that leaves the screen by popping the parent fragment manager's back stack.
 */
package com.ralvovio.couplet.ui.custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.ralvovio.couplet.ui.theme.AppTheme
import custom.WriteCustomIdeaViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WriteCustomIdeaFragment : Fragment() {

    /**
     * Scoped to this fragment, so a new instance is made for each new fragment instance.
     */
    val viewModel: WriteCustomIdeaViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                AppTheme {
                    // Going up pops the top entry of the parent fragment manager's back stack.
                    // That pop is asynchronous and does not go through a navigation controller.
                    WriteCustomIdeaScreen(
                        viewModel = viewModel,
                        onNavigateUp = {
                            parentFragmentManager.popBackStack()
                        }
                    )
                }
            }
        }
    }
}
