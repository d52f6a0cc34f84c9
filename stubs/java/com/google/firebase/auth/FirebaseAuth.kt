/*
 * Stand-in for Firebase Authentication, which is not served here: the members this program calls.
 * Accounts live in memory for the life of the process. ID tokens are unsigned JWTs
 * (`header.payload.`, see [IdTokens]) that the replacement servers in stubs/ accept.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Every task here is already complete when returned, and auth-state listeners run at once on the
 * calling thread, whereas Firebase delivers them on the main thread.
 */
class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private class Account(val uid: String, var password: String?)

    private val accounts = HashMap<String, Account>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    fun signInAnonymously(): Task<AuthResult> = signIn(FirebaseUser(newUid(), null, isAnonymous = true))

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email in accounts) {
            return Tasks.forException(FirebaseAuthUserCollisionException(
                "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."))
        }
        val account = Account(newUid(), password).also { accounts[email] = it }
        return signIn(FirebaseUser(account.uid, email))
    }

    @Synchronized
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email] ?: return Tasks.forException(noSuchUser())
        if (account.password != password) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException(
                "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."))
        }
        return signIn(FirebaseUser(account.uid, email))
    }

    /** Google credentials carry an ID token whose payload names the Google account's email. */
    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // The token's claims are read with no signature check, whereas Firebase verifies Google
        // credentials on its servers.
        val email = IdTokens.claims(credential.idToken)?.optString("email")?.ifEmpty { null }
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException(
                "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed."))
        val account = accounts.getOrPut(email) { Account(newUid(), null) }
        return signIn(FirebaseUser(account.uid, email))
    }

    @Synchronized
    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (email in accounts) Tasks.forResult(null) else Tasks.forException(noSuchUser())

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    @Synchronized
    internal fun delete(user: FirebaseUser) {
        accounts.values.removeIf { it.uid == user.uid }
        if (currentUser?.uid == user.uid) signOut()
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    private fun notifyListeners() = listeners.forEach { it.onAuthStateChanged(this) }

    private fun noSuchUser() = FirebaseAuthInvalidUserException(
        "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.")

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").take(28)

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?, val isAnonymous: Boolean = false) {
    /**
     * forceRefresh is ignored and each call builds a new unsigned token.
     */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> =
        Tasks.forResult(GetTokenResult(IdTokens.create(uid, email)))

    fun delete(): Task<Void> {
        FirebaseAuth.getInstance().delete(this)
        return Tasks.forResult(null)
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)

open class AuthCredential internal constructor(val provider: String, internal val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential("google.com", idToken)
}
