/*
 * Signs in with email and password through FirebaseAuthManager. On success it asks the repository
 * whether the profile is still incomplete and posts the answer to decide navigation. On failure it
 * posts the error message instead.
 */
package emaillogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.FirebaseAuthManager
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authManager: FirebaseAuthManager,
    private val repository: CoupletRepository,
) : ViewModel() {

    /** After a successful login: true when the profile still lacks a name or gender, else false. */
    private val _shouldNavigateToGender = MutableLiveData<Boolean>()
    val shouldNavigateToGender: LiveData<Boolean> = _shouldNavigateToGender

    private val _loginError = MutableLiveData<String>()
    val loginError: LiveData<String> = _loginError

    fun login(email: String, password: String) {
        viewModelScope.launch {
            // needsProfile runs only after sign-in succeeds. If the error has no message, "Login
            // failed" is posted instead.
            authManager.signInWithEmail(email, password)
                .onSuccess { _shouldNavigateToGender.value = repository.needsProfile() }
                .onFailure { _loginError.value = it.message ?: "Login failed" }
        }
    }
}
