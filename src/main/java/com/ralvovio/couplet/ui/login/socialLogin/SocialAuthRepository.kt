package com.ralvovio.couplet.ui.login.socialLogin

import auth.AuthState
import auth.FirebaseAuthManager

/** Sign-in with a social account, through FirebaseAuthManager. */
class SocialAuthRepository(private val authManager: FirebaseAuthManager) {
    /**
     * Read on each call from the current user value.
     */
    val isSignedIn: Boolean get() = authManager.userFlow.value != null

    /** The message of the last sign-in error, as FirebaseAuthManager reports it. */
    val authError: String? get() = (authManager.statusFlow.value as? AuthState.GenericError)?.message

    suspend fun signInWithGoogle() = authManager.signInWithGoogle()
}
