/*
 * Shows the New Year offer as Compose content. The ComposeView is disposed when the view lifecycle
 * is destroyed. NewYearOfferScreen receives the Koin-created view model and the ComposeView
 * itself.
 */
package com.ralvovio.couplet.ui.newyearoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.viewModel

class NewYearOfferFragment : Fragment() {


    private val viewModel: NewYearOfferViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                NewYearOfferScreen(viewModel, this@apply)
            }
        }
}
