/*
 * Runs the social login screen's sign-in through SocialAuthRepository and exposes the outcome as
 * StateFlows. After a successful Google sign-in, it also asks CoupletRepository whether the
 * profile still needs details. A failure sets an error message, which is cleared when the next
 * attempt starts.
 */
package sociallogin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.ui.login.socialLogin.SocialAuthRepository
import com.ralvovio.couplet.ui.theme.Persona
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SocialLoginViewModel(
    private val repository: SocialAuthRepository,
    private val coupletRepository: CoupletRepository,
) : ViewModel() {

    /**
     * Typed as a read-only StateFlow, so it stays ROMANTIC; nothing here changes it.
     */
    val selectedPersonality: StateFlow<Persona> = MutableStateFlow(Persona.ROMANTIC)

    private val _signedIn = MutableStateFlow(false)
    val signedIn: StateFlow<Boolean> = _signedIn

    /** Set with [signedIn] after a Google sign-in: the profile still lacks a name or gender. */
    private val _needsProfile = MutableStateFlow(false)
    val needsProfile: StateFlow<Boolean> = _needsProfile

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    /** Someone already signed in goes straight on. */
    fun checkFirebaseAuth() {
        _signedIn.value = repository.isSignedIn
    }

    fun signInWithGoogle() {
        // Clears the last error so it does not linger while a new attempt runs.
        _error.value = null
        viewModelScope.launch {
            repository.signInWithGoogle()
                .onSuccess {
                    // Set before signedIn, so a collector reacting to signedIn already sees the
                    // profile flag.
                    _needsProfile.value = coupletRepository.needsProfile()
                    _signedIn.value = true
                }
                .onFailure { _error.value = repository.authError ?: it.message ?: it.javaClass.simpleName }
        }
    }
}
