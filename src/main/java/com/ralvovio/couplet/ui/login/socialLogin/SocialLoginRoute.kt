/*
 * Builds the signed-out start screen and moves away from it once the view model reports a sign-in.
 * It collects signedIn, needsProfile and error from SocialLoginViewModel with the lifecycle. All
 * navigation goes through the NavController found from the hosting view. The email and sign-up
 * buttons navigate straight to their screens.
 */
package com.ralvovio.couplet.ui.login.socialLogin

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.findNavController
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.Persona
import org.koin.androidx.compose.koinViewModel
import sociallogin.SocialLoginViewModel

/**
 * The signed-out start: Google sign-in (through the Credential Manager), email login and sign-up.
 * [onLaunchGoogle] is for a sign-in that needs an activity result; Credential Manager does not.
 */
@Composable
fun SocialLoginRoute(persona: Persona, onLaunchGoogle: (Intent) -> Unit) {
    val viewModel: SocialLoginViewModel = koinViewModel()
    val signedIn by viewModel.signedIn.collectAsStateWithLifecycle()
    val needsProfile by viewModel.needsProfile.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    val view = LocalView.current
    // Keyed on signedIn, so the effect reruns only when that value changes. A sign-in goes to name
    // and gender when needsProfile is true, and to the tab bar otherwise, using needsProfile as it
    // stands at that moment.
    LaunchedEffect(signedIn) {
        if (signedIn) view.findNavController().navigate(
            if (needsProfile) R.id.action_socialLoginFragment_to_nameAndGenderFragment else R.id.action_global_tabbarFragment
        )
    }
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The app name is drawn in the persona's accent color.
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.displaySmall, color = persona.accent)
            // The click only calls the view model; the result comes back through signedIn or
            // error.
            Button(onClick = viewModel::signInWithGoogle, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.continue_with_google))
            }
            // The error line sits under the Google button and disappears while error is null.
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            OutlinedButton(
                onClick = { view.findNavController().navigate(R.id.action_socialLoginFragment_to_logIn) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.continue_with_email)) }
            TextButton(
                onClick = { view.findNavController().navigate(R.id.action_socialLoginFragment_to_registerFragment) },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.sign_up)) }
        }
    }
}
