/*
 * Defines the auth states. The three singletons override toString so that logs print their names,
 * and only GenericError carries data.
 */
package auth

/** Where authentication stands, as [FirebaseAuthManager.statusFlow] reports it. */
sealed class AuthState {
    object Authenticated : AuthState() {
        override fun toString() = "Authenticated"
    }

    object Unauthenticated : AuthState() {
        override fun toString() = "Unauthenticated"
    }

    object Loading : AuthState() {
        override fun toString() = "Loading"
    }

    data class GenericError(val message: String) : AuthState()
}
