/*
 * Renders the three sign-in component kinds. The sign-up button is rebuilt as a sign-in button, so
 * both email kinds share one styled server button and differ only in which view model call a tap
 * makes.
 */
package app.render

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import auth.AuthState
import com.rl.syp.data.model.Component
import com.rl.syp.data.model.UiState
import com.rl.syp.presentation.MideNexViewModel

/**
 * Draws the sign-in buttons. Google sign-in goes through the device's credential service and shows the auth
 * manager's error under the button; the email buttons sign in or create an account with the screen's email and
 * password values and put a refusal under their error state key, which a success clears.
 */
@Composable
internal fun renderSignIn(component: Component, uiState: UiState, viewModel: MideNexViewModel) {
    // Any other component kind draws nothing, so a caller can pass any component here.
    when (component) {
        is Component.GoogleSignInButton -> Column(modifier = Modifier.fillMaxWidth()) {
            // Collected as Compose state, so the error text recomposes whenever the auth manager's
            // state changes.
            val authState by viewModel.authState.collectAsState()
            // Kept per button across recompositions; until this button is pressed, a GenericError
            // from elsewhere does not show under it.
            var tapped by remember { mutableStateOf(false) }
            OutlinedButton(
                onClick = { tapped = true; viewModel.onGoogleSignIn(component.id) },
                enabled = component.enabled,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Continue with Google")
            }
            (authState as? AuthState.GenericError)?.takeIf { tapped }?.let {
                // tapped is never set back to false, so after one tap any later GenericError shows
                // here.
                Text(it.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
        }

        is Component.EmailSignInButton -> emailButton(component, uiState, viewModel, signUp = false)

        is Component.EmailSignUpButton -> with(component) {
            // Copies every field of the sign-up button into an EmailSignInButton so that
            // emailButton can handle both kinds; signUp = true makes the tap call
            // createAccountWithEmail.
            emailButton(
                Component.EmailSignInButton(id, type, text, emailStateKey, passwordStateKey, errorStateKey, enabled,
                    backgroundColor, textColor, borderRadius, fontWeight, fontSize, height, fillMaxWidth),
                uiState, viewModel, signUp = true
            )
        }

        else -> Unit
    }
}

/**
 * Moves the email button's styling into a Component.Button so that serverButton draws it like any
 * server button; fontSize is not in that copy and is applied to the Text instead.
 */
@Composable
private fun emailButton(button: Component.EmailSignInButton, uiState: UiState, viewModel: MideNexViewModel, signUp: Boolean) {
    val style = with(button) {
        Component.Button(id, text = text, enabled = enabled, backgroundColor = backgroundColor, textColor = textColor,
            borderRadius = borderRadius, fontWeight = fontWeight, height = height, fillMaxWidth = fillMaxWidth)
    }
    // Email and password are read from uiState when the button is tapped, so the latest typed
    // values are sent, and a missing key gives an empty string. With no errorStateKey, onError
    // does nothing.
    serverButton(style, onClick = {
        val email = uiState.values[button.emailStateKey].orEmpty()
        val password = uiState.values[button.passwordStateKey].orEmpty()
        val onError = { message: String -> button.errorStateKey?.let { viewModel.onTextChange(it, message) } ?: Unit }
        if (signUp) viewModel.createAccountWithEmail(button.id, email, password, button.errorStateKey, onError)
        else viewModel.signInWithEmail(button.id, email, password, button.errorStateKey, onError)
    }) {
        // A null fontSize gives TextUnit.Unspecified, which leaves the size to the text style.
        Text(button.text, fontWeight = fontWeight(button.fontWeight), fontSize = button.fontSize?.sp ?: TextUnit.Unspecified)
    }
}
