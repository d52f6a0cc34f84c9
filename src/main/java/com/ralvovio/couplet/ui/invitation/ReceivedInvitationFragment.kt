/*
 * Shows a received invitation by placing the Compose content, wrapped in AppTheme, into the
 * layout's compose_view. The content gets this fragment, whose args holds the navigation
 * arguments.
 */
package com.ralvovio.couplet.ui.invitation

import android.os.Bundle
import android.view.View

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.AppTheme

import receivedscreen.ReceivedInvitationArgs
import receivedscreen.ReceivedInvitationContent

class ReceivedInvitationFragment : Fragment(R.layout.fragment_received_invitation) {

    val args: ReceivedInvitationArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        // Disposal follows the view lifecycle, so a recreated view starts a fresh composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        composeView.setContent { AppTheme { ReceivedInvitationContent(this) } }
    }
}
