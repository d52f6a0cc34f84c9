/*
 * Wraps FirebaseAuth to sign users in anonymously, by email and password, or with a Google ID
 * token obtained through Credential Manager, and publishes the current user, an AuthState and a
 * readiness flag as StateFlows. The Google and email methods set Loading first. Each sign-in
 * method then awaits the Firebase Task, writes Authenticated or GenericError, and returns a Result
 * instead of throwing. An AuthStateListener registered at construction also rewrites the user and
 * status flows on every Firebase change, so the methods and the listener both write the same
 * state. Callers must assign activity and credentialManager before signInWithGoogle, which passes
 * the credential response to handleSignIn to create the Firebase session.
 */
package auth

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await

/**
 * Firebase-based authentication manager.
 * Supports anonymous, email/password and Google (Credential Manager) sign-in.
 */
class FirebaseAuthManager(
    context: Context,
    private val webClientId: String
) {

    /**
     * The constructor leaves both null. signInWithGoogle reads each once at its start and fails
     * with CredentialError if either is still null.
     */
    var credentialManager: CredentialManager? = null
    var activity: Activity? = null

    private val firebaseAuth = FirebaseAuth.getInstance()

    /**
     * Seeded from currentUser at construction, so a restored session is visible before the
     * listener's first callback arrives.
     */
    private val _userState = MutableStateFlow<FirebaseUser?>(firebaseAuth.currentUser)
    val userFlow: StateFlow<FirebaseUser?> = _userState.asStateFlow()

    /**
     * Uses the same seed as the user flow: a restored user starts as Authenticated, otherwise
     * Unauthenticated.
     */
    private val _statusState = MutableStateFlow(
        if (firebaseAuth.currentUser != null) AuthState.Authenticated else AuthState.Unauthenticated
    )
    val statusFlow: StateFlow<AuthState> = _statusState.asStateFlow()

    /**
     * Stays false until the listener first runs. Every later callback sets it to true again, and
     * no code here sets it back to false.
     */
    private val _authReady = MutableStateFlow(false)
    val isAuthReady: StateFlow<Boolean> = _authReady.asStateFlow()

    init {
        // Runs on every Firebase auth change, including sign-out and account deletion. It replaces
        // both the user and the status, so a status written by a method can be overwritten here
        // with plain Authenticated or Unauthenticated.
        val listener = FirebaseAuth.AuthStateListener { auth: FirebaseAuth ->
            val user = auth.currentUser
            _userState.value = user
            _statusState.value = if (user != null) AuthState.Authenticated else AuthState.Unauthenticated
            Log.d("FirebaseAuthManager", "Auth state changed: user = ${user?.uid}")
            // Only the first callback marks authentication as ready
            _authReady.value = true
        }
        firebaseAuth.addAuthStateListener(listener)
    }

    /**
     * Passing false returns the cached token unless Firebase needs to refresh it. A missing user
     * and any failure both yield null, so callers cannot tell the two cases apart.
     */
    suspend fun getIdToken(): String? {
        return try {
            firebaseAuth.currentUser?.getIdToken(false)?.await()?.token
        } catch (e: Exception) {
            Log.e("FirebaseAuthManager", "Failed to get ID token", e)
            null
        }
    }

    suspend fun signInAnonymously(): Result<FirebaseUser> {
        return try {
            val result = firebaseAuth.signInAnonymously().await()
            // If Firebase returns no user, the non-null assertion throws, and the catch below
            // turns that into a failure with a GenericError status.
            val user = result.user!!
            Log.d("FirebaseAuthManager", "Anonymous sign-in completed: ${user.uid}")
            _userState.value = user
            _statusState.value = AuthState.Authenticated
            Result.success(user)
        } catch (e: Exception) {
            Log.e("FirebaseAuthManager", "Anonymous sign-in failed", e)
            _statusState.value = AuthState.GenericError(e.message ?: "Anonymous sign-in failed")
            Result.failure(e)
        }
    }

    /** Keeps a restored session, else signs in anonymously. */
    suspend fun authenticate(): Result<FirebaseUser> =
        firebaseAuth.currentUser?.let { Result.success(it) } ?: signInAnonymously()

    /**
     * Leaves the user and status flows unchanged on success and on failure; only the Result
     * reports the outcome.
     */
    suspend fun sendPasswordResetEmail(email: String): Result<Unit> =
        try {
            firebaseAuth.sendPasswordResetEmail(email).await()
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("FirebaseAuthManager", "Password reset failed", e)
            Result.failure(e)
        }

    suspend fun signInWithGoogle(): Result<FirebaseUser> {
        val currentActivity = activity
        val manager = credentialManager
        if (currentActivity == null || manager == null) {
            Log.e("FirebaseAuthManager", "Activity not set - set activity before signInWithGoogle()")
            _statusState.value = AuthState.GenericError("Activity context not available")
            return Result.failure(CredentialError("Activity context required for Google Sign-In"))
        }
        // Loading is set only after the precondition check passes, so a missing activity goes
        // straight to GenericError.
        _statusState.value = AuthState.Loading
        return try {
            // Turning off authorized-account filtering offers every Google account on the device,
            // not only ones used before. The server client ID makes the token's audience the web
            // client that Firebase verifies.
            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(webClientId)
                .setAutoSelectEnabled(true)
                .build()
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()
            val response = manager.getCredential(currentActivity, request)
            handleSignIn(response)
        } catch (e: GetCredentialCancellationException) {
            Log.d("FirebaseAuthManager", "Google Sign-In cancelled by user")
            _statusState.value = AuthState.Unauthenticated
            Result.failure(SignInCancelledError)
        } catch (e: NoCredentialException) {
            Log.e("FirebaseAuthManager", "No credentials available", e)
            _statusState.value = AuthState.GenericError("No Google accounts available")
            Result.failure(NoAccountError)
        } catch (e: GetCredentialException) {
            Log.e("FirebaseAuthManager", "Credential error", e)
            _statusState.value = AuthState.GenericError(e.message ?: "Sign-in failed")
            Result.failure(CredentialError(e.message ?: "Unknown error"))
        } catch (e: Exception) {
            Log.e("FirebaseAuthManager", "Unexpected error during Google Sign-In", e)
            _statusState.value = AuthState.GenericError(e.message ?: "Sign-in failed")
            Result.failure(e)
        }
    }

    /**
     * This method is public and takes any response, so it can also finish a credential request
     * made elsewhere. It does not set Loading itself.
     */
    suspend fun handleSignIn(response: GetCredentialResponse): Result<FirebaseUser> {
        val credential = response.credential
        // Only Google ID token credentials are accepted
        if (credential !is CustomCredential ||
            credential.type != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        ) {
            Log.e("FirebaseAuthManager", "Unexpected credential type: ${credential.type}")
            _statusState.value = AuthState.GenericError("Unsupported credential type")
            return Result.failure(UnsupportedCredentialError)
        }
        return try {
            val googleIdToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
            // Passes null as the access token because only the Google ID token is used to build
            // the Firebase credential.
            val firebaseCredential = GoogleAuthProvider.getCredential(googleIdToken, null)
            // Failures here are not caught locally and propagate to the caller. Through
            // signInWithGoogle they reach its generic Exception handler.
            val result = firebaseAuth.signInWithCredential(firebaseCredential).await()
            val user = result.user
            if (user != null) {
                Log.d("FirebaseAuthManager", "Google Sign-In successful: ${user.email}")
                _statusState.value = AuthState.Authenticated
                Result.success(user)
            } else {
                _statusState.value = AuthState.GenericError("Sign-in failed")
                Result.failure(NoUserError)
            }
        } catch (e: GoogleIdTokenParsingException) {
            Log.e("FirebaseAuthManager", "Failed to parse Google ID token", e)
            _statusState.value = AuthState.GenericError("Invalid credentials")
            Result.failure(InvalidCredentialError)
        }
    }

    suspend fun signInWithEmail(email: String, password: String): Result<FirebaseUser> {
        _statusState.value = AuthState.Loading
        return try {
            // Wrong credentials or an unknown email throw from await, and the exception message
            // becomes the GenericError text.
            val result = firebaseAuth.signInWithEmailAndPassword(email, password).await()
            val user = result.user
            if (user != null) {
                Log.d("FirebaseAuthManager", "Email Sign-In successful: ${user.email}")
                _statusState.value = AuthState.Authenticated
                Result.success(user)
            } else {
                _statusState.value = AuthState.GenericError("Sign-in failed")
                Result.failure(NoUserError)
            }
        } catch (e: Exception) {
            Log.e("FirebaseAuthManager", "Email Sign-In failed", e)
            _statusState.value = AuthState.GenericError(e.message ?: "Sign-in failed")
            Result.failure(e)
        }
    }

    suspend fun createAccountWithEmail(email: String, password: String): Result<FirebaseUser> {
        _statusState.value = AuthState.Loading
        return try {
            // On success Firebase signs the new user in, so the status goes straight to
            // Authenticated without a separate sign-in call.
            val result = firebaseAuth.createUserWithEmailAndPassword(email, password).await()
            val user = result.user
            if (user != null) {
                Log.d("FirebaseAuthManager", "Account created: ${user.email}")
                _statusState.value = AuthState.Authenticated
                Result.success(user)
            } else {
                _statusState.value = AuthState.GenericError("Account creation failed")
                Result.failure(NoUserError)
            }
        } catch (e: Exception) {
            Log.e("FirebaseAuthManager", "Account creation failed", e)
            _statusState.value = AuthState.GenericError(e.message ?: "Account creation failed")
            Result.failure(e)
        }
    }

    /**
     * This method sets the status directly, but the user flow is cleared only when the listener
     * fires after the Firebase sign-out.
     */
    fun signOut() {
        // Sign out from Firebase
        firebaseAuth.signOut()
        _statusState.value = AuthState.Unauthenticated
        Log.d("FirebaseAuthManager", "User signed out")
    }

    suspend fun deleteAccount(): Result<Unit> {
        // Without a signed-in user this returns NoAccountError and leaves the status flow
        // unchanged.
        val user = firebaseAuth.currentUser ?: return Result.failure(NoAccountError)

        return try {
            // Delete Firebase account
            user.delete().await()

            // Update state
            _statusState.value = AuthState.Unauthenticated
            Log.d("FirebaseAuthManager", "User account deleted")
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("FirebaseAuthManager", "Failed to delete account", e)
            // A failed deletion leaves the status unchanged, so the user stays Authenticated.
            Result.failure(e)
        }
    }
}
