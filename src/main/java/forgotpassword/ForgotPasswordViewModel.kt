/*
 * Sends a password reset email and shows its progress as ResetStatus LiveData. Loading is posted
 * first, and the result is then mapped to success, unknown user, too many requests or a general
 * failure.
 */
package forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.FirebaseAuthManager
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.ralvovio.couplet.ui.login.forgotPassword.ResetStatus
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(private val authManager: FirebaseAuthManager) : ViewModel() {

    private val _resetStatus = MutableLiveData<ResetStatus>()
    val resetStatusLiveData: LiveData<ResetStatus> = _resetStatus

    fun reset(email: String) {
        // Loading is set synchronously, before the coroutine starts, so observers see it at once.
        _resetStatus.value = ResetStatus.LoadingStatus
        viewModelScope.launch {
            val result = authManager.sendPasswordResetEmail(email.trim())
            _resetStatus.value = when (val error = result.exceptionOrNull()) {
                // Success carries the trimmed address. An unlisted error falls back to "Reset
                // failed" when it has no message.
                null -> ResetStatus.ResetSucceedStatus(email.trim())
                is FirebaseAuthInvalidUserException -> ResetStatus.UserNotFoundErrorStatus
                is FirebaseTooManyRequestsException -> ResetStatus.TooManyRequestErrorStatus
                else -> ResetStatus.ResetFailedStatus(error.message ?: "Reset failed")
            }
        }
    }
}
