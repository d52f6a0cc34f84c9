/*
 * Abstract checked exception base type that declares no members of its own.
 */
package auth;

public abstract class AuthException extends Exception {
}
