package com.ralvovio.couplet.ui.tabbar

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.acceptedInvite.AcceptedInviteActivity
import com.ralvovio.couplet.ui.rejectedInvite.RejectedInviteFragmentArgs
import config.RemoteConfigProvider
import kotlinx.coroutines.launch
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import tabbar.TabbarViewModel

class TabbarFragment : Fragment(R.layout.fragment_tabbar) {

    // VM
    private val tabbarViewModel: TabbarViewModel by viewModel()

    // DI
    private val config: RemoteConfigProvider by inject()
    private val eventHandler: TabbarEventHandler by inject()

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Read once per view creation, so a changed remote value shows only on the next view
        // creation.
        val showNewCardsTabFeature = config.remoteConfig.getBoolean("cards_tab_enabled")

        // Disposes the composition with the view lifecycle, so it does not outlive the view while
        // the fragment sits on the back stack.
        view.findViewById<ComposeView>(R.id.compose_view)
            .setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        view.findViewById<ComposeView>(R.id.compose_view).setContent {
            TabbarScreen(showCardsTab = showNewCardsTabFeature, fragment = this@TabbarFragment)
        }

        // Each emitted value is shown as a short toast, observed only while the view exists.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>(RESULT_MESSAGE)?.observe(viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message.toString(), Toast.LENGTH_SHORT).show()
        }


        // The tabs need the signed-in account as it is now, so it loads on each view creation (a screen
        // above may have changed it); a first load that fails shows the error screen, whose retry comes
        // back here to load it again.
        tabbarViewModel.loadUser()
        viewLifecycleOwner.lifecycleScope.launch {
            tabbarViewModel.loadError.collect { findNavController().navigate(R.id.errorFragment, bundleOf("error" to it)) }
        }

        // The partner's answer to an invite that the account sent: an accepted invite opens its own
        // screen over the app, a declined one is told here.
        viewLifecycleOwner.lifecycleScope.launch {
            tabbarViewModel.inviteNews.collect { (invite, partner) ->
                if (invite.accepted) startActivity(Intent(requireContext(), AcceptedInviteActivity::class.java)
                    .putExtra("pair_info", getString(R.string.partner_accepted_invite, partner.firstName ?: getString(R.string.your_partner))))
                else findNavController().navigate(R.id.rejectedInviteFragment, RejectedInviteFragmentArgs(invite, partner).toBundle())
            }
        }

        // runs once at a time per process; it ends with the fragment that started it, and the next
        // tab bar starts it again
        if (!initialized) {
            lifecycleScope.launch {
                initialized = true
                try { eventHandler.handleEvents() } finally { initialized = false }
            }
        }
    }

    /**
     * Kept in the companion object so it persists across fragment instances for the life of the
     * process.
     */
    companion object {
        private var initialized = false

        /** The key under which a screen left on top of the tab bar hands back a message to show. */
        const val RESULT_MESSAGE = "message"
    }
}
