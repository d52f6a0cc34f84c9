/*
 * Sign-in errors as AuthException singletons, so callers can compare them by identity.
 */
package auth

object SignInCancelledError : AuthException()

object NoAccountError : AuthException()

object UnsupportedCredentialError : AuthException()

object NoUserError : AuthException()

object InvalidCredentialError : AuthException()
