package com.ralvovio.couplet.ui.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.g0_2

import composable.ComposableLambdaHolder

import composition.LifecycleDisposeStrategy

import coroutines.CoroutineLauncher

import observers.FunctionObserver

import partnerscreen.RegisterPartnerContent
import partnerscreen.RegisterPartnerObserverCallback
import partnerscreen.RegisterPartnerProvider
import partnerscreen.RegisterPartnerRefreshTask
import partnerscreen.RegisterPartnerStartTask
import partnerscreen.RegisterPartnerViewModel

import setup.ViewModelLazyInitializer

import state.ResumeState

import kotlin.LazyThreadSafetyMode

class RegisterPartnerFragment : Fragment() {

    /**
     * When set, the next resume asks the view model to refresh before the screen becomes active.
     */
    var shouldRefresh = false

    /**
     * Created once under synchronization and shared by onPause and onResume to track whether the
     * screen is active.
     */
    private val resumeGuard: Any? by lazy(LazyThreadSafetyMode.SYNCHRONIZED, RegisterPartnerProvider(this, 0))

    /**
     * NONE mode assumes the view model is only read from the main thread.
     */
    private val viewModelLazy = lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelLazyInitializer(7, this, RegisterPartnerProvider(this, 1))
    )

    val viewModel: RegisterPartnerViewModel
        get() = viewModelLazy.value as RegisterPartnerViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // All three events are observed with the view lifecycle, so observers are removed when the
        // view is destroyed.
        viewModel.inviteEvent.observe(viewLifecycleOwner, FunctionObserver(RegisterPartnerObserverCallback(this, 0), 7))
        viewModel.errorEvent.observe(viewLifecycleOwner, FunctionObserver(RegisterPartnerObserverCallback(this, 1), 7))
        viewModel.partnerEvent.observe(viewLifecycleOwner, FunctionObserver(RegisterPartnerObserverCallback(this, 2), 7))

        // The start task is tied to the fragment's lifecycle scope, not the view model scope.
        CoroutineLauncher.launch(g0_2.g(this), null, RegisterPartnerStartTask(this, null, 0), 3)

        // The view is built in code, so the fragment passes no layout resource.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(LifecycleDisposeStrategy(viewLifecycleOwner))
            setContent(
                ComposableLambdaHolder(RegisterPartnerContent(this@RegisterPartnerFragment, 0), 1666673380, true)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        (resumeGuard as ResumeState).active = false
    }

    override fun onResume() {
        super.onResume()
        val partnerViewModel = viewModel
        val refresh = shouldRefresh
        // Processing is cleared on every resume so a spinner left from a paused flow does not stay
        // visible.
        partnerViewModel.isProcessing.j(false)
        if (refresh) {
            // The refresh runs in the view model scope, so it survives the fragment's view being
            // destroyed.
            CoroutineLauncher.launch(g0_2.i(partnerViewModel), null, RegisterPartnerRefreshTask(partnerViewModel, null, 1), 3)
        }
        (resumeGuard as ResumeState).active = true
    }
}
