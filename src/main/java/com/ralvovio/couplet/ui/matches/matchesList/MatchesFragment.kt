/*
 * Shows the matches list as Compose content and turns the view model's navigation events into
 * sheets. The ComposeView renders Show with this fragment and is disposed when the view lifecycle
 * is destroyed, so it does not outlive the view. Once the view exists, a coroutine reruns
 * checkForInternetConnectionOnEachEvent on each start. A LiveData observer reacts to each event:
 * login opens AuthSheet, and chat opens a ChatSheet built from the event's data. The view model is
 * built by Koin with this fragment's arguments.
 */
package com.ralvovio.couplet.ui.matches.matchesList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import listener.FragmentListener

import matches.MatchesViewModel

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MatchesFragment : Fragment(), FragmentListener {

    /**
     * Koin creates this lazily on first access and passes the arguments Bundle, which may be null,
     * as the definition parameter.
     */
    private val viewModel: MatchesViewModel by viewModel(parameters = { parametersOf(arguments) })
    private val sharedViewModel: SharedMatchesViewModel by viewModel()
    /**
     * Resolved from Koin by get only when first read, not when the fragment is constructed.
     */
    private val lazyDependency by lazy {
        get<MatchesDependency>()
    }
    private val syncDep: AndroidSyncDep by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws unless the fragment is attached, which holds during onCreateView.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                Show(this@MatchesFragment)
            }
        }
    }

    /**
     * The FragmentListener callback does nothing in this fragment.
     */
    override fun onEvent() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // repeatOnLifecycle restarts the check each time the view reaches STARTED and cancels
        // it when it drops below, so it does not run while stopped, nor outlive the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                checkForInternetConnectionOnEachEvent()
            }
        }

        // The inner block runs only when getContentIfNotHandled returns non-null, so an observer
        // attached to a recreated view does nothing with a null result.
        viewModel.events.observe(viewLifecycleOwner, { event ->
            event.getContentIfNotHandled()?.let { navEffect ->
                when (navEffect) {
                    is NavEffectMatches.GoToQuization -> {
                    }

                    is NavEffectMatches.GoToLogin -> {
                        // The cast throws ClassCastException if the host activity is not a
                        // NavigationHost.
                        AuthSheet.show(requireActivity() as NavigationHost) {

                        }
                    }

                    is NavEffectMatches.GoToChat -> {
                        val chatSheet: ChatSheet = ChatSheet.createInstance(
                            ChatData(
                                partnerEmail = navEffect.partnerEmail,
                                matchTime = navEffect.matchTime
                            )
                        )
                        // The sheet's simple class name is passed as the tag.
                        chatSheet.show(
                            requireActivity() as NavigationHost,
                            ChatSheet::class.java.simpleName
                        )

                    }
                    is NavEffectMatches.GoToBoostDescription -> {

                    }
                }
            }
        })
    }


}
