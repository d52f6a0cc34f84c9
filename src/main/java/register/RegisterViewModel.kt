/*
 * Folds each RegisterUiEvent into a new copy of one RegisterViewState held in LiveData, which the
 * screen renders. Text edits clear any shown error. Sign-up first checks the fields locally and
 * then asks the auth manager to create the account; Google sign-in goes to the auth manager
 * directly. Both mark signedUp on success or set an error message on failure.
 */
package register

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.AuthState
import auth.FirebaseAuthManager
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.register.emailAndPassword.FormField
import com.ralvovio.couplet.ui.register.emailAndPassword.RegisterUiEvent
import com.ralvovio.couplet.ui.register.emailAndPassword.RegisterViewState
import kotlinx.coroutines.launch

class RegisterViewModel(
    private val app: Application,
    private val authManager: FirebaseAuthManager,
) : ViewModel() {

    private val _viewState = MutableLiveData(RegisterViewState())
    val viewState: LiveData<RegisterViewState> = _viewState

    /**
     * Never null, because _viewState is created with an initial state; each assignment publishes a
     * whole new copy. The callbacks run on viewModelScope's main dispatcher, which setting
     * LiveData's value requires.
     */
    private var state: RegisterViewState
        get() = _viewState.value!!
        set(value) {
            _viewState.value = value
        }

    fun processEvent(event: RegisterUiEvent) {
        when (event) {
            is RegisterUiEvent.EmailChanged -> state = state.copy(email = event.email.trim(), error = null)
            is RegisterUiEvent.PasswordChanged -> state = state.copy(password = event.password, error = null)
            is RegisterUiEvent.ConfirmPasswordChanged -> state = state.copy(confirmPassword = event.confirmPassword, error = null)
            is RegisterUiEvent.TogglePasswordVisibility -> state = when (event.formField) {
                FormField.PASSWORD_VISIBILITY -> state.copy(passwordVisible = !state.passwordVisible)
                FormField.CONFIRM_PASSWORD_VISIBILITY -> state.copy(confirmPasswordVisible = !state.confirmPasswordVisible)
            }
            is RegisterUiEvent.SignInWithGoogleClicked -> viewModelScope.launch {
                // The success and failure branches read state again instead of a captured copy, so
                // edits made while waiting are kept.
                authManager.signInWithGoogle()
                    .onSuccess { state = state.copy(signedUp = true) }
                    .onFailure { state = state.copy(error = authError(it)) }
            }
            RegisterUiEvent.SignUpClicked -> signUp()
            RegisterUiEvent.OnBackClicked -> state = state.copy(navigateBack = true)
        }
    }

    /**
     * Prefers the GenericError message held by the auth manager's status flow, then the
     * exception's message, then its class name.
     */
    private fun authError(e: Throwable): String =
        (authManager.statusFlow.value as? AuthState.GenericError)?.message ?: e.message ?: e.javaClass.simpleName

    private fun signUp() {
        // A snapshot, so the checks and the request use the same values.
        val current = state
        when {
            // The empty-field check comes first, so a blank password with confirmation "x" shows
            // the empty-field error, not the mismatch error.
            current.email.isEmpty() || current.password.isEmpty() || current.confirmPassword.isEmpty() ->
                state = current.copy(error = app.getString(R.string.error_empty_field))
            current.password != current.confirmPassword ->
                state = current.copy(error = app.getString(R.string.error_password_mismatch))
            else -> viewModelScope.launch {
                authManager.createAccountWithEmail(current.email, current.password)
                    .onSuccess { state = state.copy(signedUp = true) }
                    .onFailure { state = state.copy(error = authError(it)) }
            }
        }
    }
}
