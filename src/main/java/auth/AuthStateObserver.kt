/*
 * Copies each Firebase auth change into the manager's state holders: the current user, an
 * authenticated or unauthenticated status, and a readiness flag. The flag is set once, on the
 * first callback, and later callbacks update only the user and the status.
 */
package auth

import android.util.Log
import com.google.firebase.auth.FirebaseAuth

class AuthStateObserver(val viewModel: FirebaseAuthManager) : FirebaseAuth.AuthStateListener {
    public override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val userState = viewModel.userState
        val loadingState = viewModel.loadingState
        userState.value = firebaseAuth.currentUser
        viewModel.statusState.value = if (firebaseAuth.currentUser != null) AuthenticatedState else UnauthenticatedState
        // Only the first callback marks authentication as ready
        if (!loadingState.value) {
            // A signed-out user is logged as "none".
            val email = firebaseAuth.currentUser?.email ?: "none"
            Log.d("FirebaseAuthManager", "Auth ready - user: $email")
            loadingState.value = true
        }
    }
}
