package com.ralvovio.couplet.ui.invitation

import android.os.Bundle
import android.view.View

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

import com.ralvovio.couplet.R

import composable.ComposableLambdaHolder

import composition.LifecycleDisposeStrategy

import delegates.PropertyDelegate

import producer.FragmentProducer

import receivedscreen.ReceivedInvitationArgs
import receivedscreen.ReceivedInvitationContent

class ReceivedInvitationFragment : Fragment(R.layout.fragment_received_invitation) {

    /**
     * Arguments are resolved lazily from the fragment, so they are only read once the view is
     * created.
     */
    val args: ReceivedInvitationArgs by PropertyDelegate(ReceivedInvitationArgs::class, FragmentProducer(this, 14))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val composeView = view.findViewById<ComposeView>(R.id.compose_view)
        // Disposing the composition with the view lifecycle stops it from outliving the fragment's
        // view.
        composeView.setViewCompositionStrategy(LifecycleDisposeStrategy(viewLifecycleOwner))
        // The key and tracking flag identify this composable lambda to the Compose runtime.
        composeView.setContent(
            ComposableLambdaHolder(ReceivedInvitationContent(this, 0), 1687097873, true)
        )
    }
}
