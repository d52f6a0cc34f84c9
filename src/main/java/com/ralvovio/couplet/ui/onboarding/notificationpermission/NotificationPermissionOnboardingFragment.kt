/*
 * Onboarding step that asks for the notification permission through Compose. The view model comes
 * in through the constructor, so whatever creates this fragment must supply one. The screen
 * receives the view model and the permission launcher. Whatever the user answers, the launcher's
 * callback navigates to the goal onboarding step.
 */
package com.ralvovio.couplet.ui.onboarding.notificationpermission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.ralvovio.couplet.R

import permission.NotificationPermissionViewModel

class NotificationPermissionOnboardingFragment(
    private val viewModel: NotificationPermissionViewModel
) : Fragment() {

    /**
     * Registered at construction, as activity result registration must happen before the fragment
     * is created; granted or not, the flow moves on.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // findNavController requires this fragment to be hosted in a navigation graph;
            // otherwise it throws.
            findNavController().navigate(R.id.action_notificationPermissionOnboardingFragment_to_onboarding_1GoalFragment)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        setContent {
            // The screen gets the launcher itself, so it decides when the permission request
            // starts.
            NotificationPermissionScreen(viewModel, permissionLauncher)
        }
    }


}
