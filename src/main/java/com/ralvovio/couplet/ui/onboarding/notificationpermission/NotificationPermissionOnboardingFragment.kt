package com.ralvovio.couplet.ui.onboarding.notificationpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment

import permission.NotificationPermissionViewModel

/**
 * A constructor argument does not survive recreation by the default FragmentFactory, which needs a
 * no-argument constructor unless a custom factory supplies it.
 */
class NotificationPermissionOnboardingFragment(
    private val viewModel: NotificationPermissionViewModel
) : Fragment() {

    /**
     * Registered at construction, as activity result registration must happen before the fragment
     * is created; the result callback ignores the grant outcome.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        setContent {
            NotificationPermissionScreen(viewModel, permissionLauncher)
        }
    }


}
