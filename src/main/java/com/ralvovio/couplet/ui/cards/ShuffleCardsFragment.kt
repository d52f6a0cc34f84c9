/*
 * Shows the shuffle action screen in Compose and passes the text from each action click to the
 * view model's shuffle. The view model comes from Koin, which gets this fragment's navigation
 * arguments as its parameter.
 */
package com.ralvovio.couplet.ui.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.ralvovio.couplet.ui.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ShuffleCardsFragment : Fragment() {

    private val args: ShuffleCardsFragmentArgs by navArgs()
    /**
     * Koin hands the navigation arguments to the view model's factory, so the arguments bundle
     * must already be set when viewModel is first read.
     */
    private val viewModel: ShuffleCardsViewModel by viewModel { parametersOf(args) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when the view is destroyed even while the fragment itself stays on the back
            // stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                AppTheme {
                    // Only the click's text is used; the second callback argument is ignored.
                    ActionScreen(
                        scenario = CardsActionsScenario.Shuffle(),
                        onActionClick = { text, _ ->
                            viewModel.shuffle(text)
                        }
                    )
                }
            }
        }
    }
}
