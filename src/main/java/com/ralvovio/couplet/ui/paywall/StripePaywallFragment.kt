/*
 * Hosts the Stripe paywall as a Compose screen inside a plain Fragment and passes the
 * Koin-provided StripePaywallViewModel to StripePaywallView. It logs creation and destruction
 * under a single tag.
 */
package com.ralvovio.couplet.ui.paywall

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import paywall.StripePaywallView
import paywall.StripePaywallViewModel

class StripePaywallFragment : Fragment() {

    private val viewModel: StripePaywallViewModel
            by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("StripePaywallFragment", "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("StripePaywallFragment", "onCreateView")
        // A new ComposeView is built on each onCreateView. The view model is scoped to the
        // fragment, so it is reused when the view is recreated.
        val view = ComposeView(requireContext())
        view.setContent {
            StripePaywallView(
                viewModel = viewModel,
            )
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("StripePaywallFragment", "onDestroy")
    }
}
