/*
 * Shows the social login screen as Compose content inside a fragment. The content is themed by the
 * personality that the view model exposes as a flow. The Compose route gets a callback that starts
 * Google sign-in through an activity-result launcher owned by this fragment. Once the view exists,
 * the view model is asked to check the Firebase auth state.
 */
package com.ralvovio.couplet.ui.login.socialLogin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ralvovio.couplet.ui.theme.AppTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import sociallogin.SocialLoginViewModel

/**
 * Hosts the social login screen in a [ComposeView].
 */
class SocialLoginComposeFragment : Fragment() {

    // ---------------------------------------------------------------------
    // Injection
    // ---------------------------------------------------------------------
    private val viewModel by viewModel<SocialLoginViewModel>()
    private val socialAuthRepository: SocialAuthRepository by inject()

    // ---------------------------------------------------------------------
    // Activity-result launcher
    // ---------------------------------------------------------------------
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { }

    // ---------------------------------------------------------------------
    // Life-cycle
    // ---------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose the composition together with the fragment's view lifecycle
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                // Collection pauses while the view lifecycle is below STARTED. Each new
                // personality recomposes both the theme and the route.
                val persona by viewModel.selectedPersonality.collectAsStateWithLifecycle()

                AppTheme(personality = persona, dynamicColor = false) {
                    // The route supplies the sign-in intent, and this fragment's launcher starts
                    // it.
                    SocialLoginRoute(
                        persona = persona,
                        onLaunchGoogle = { intent -> activityResultLauncher.launch(intent) },
                    )
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the fragment comes back from the back stack
        // with a new view.
        viewModel.checkFirebaseAuth()
    }
}
