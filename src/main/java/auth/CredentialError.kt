/*
 * An auth exception that holds a message and compares by value, so two instances are equal exactly
 * when their messages match. The hash code is the message's hash, so equal errors hash alike and
 * behave as one key in sets and maps.
 */
package auth

class CredentialError : AuthException {
    override val message: String

    public constructor(message: String) : super() {
        this.message = message
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CredentialError) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        return message.hashCode()
    }

    public override fun toString(): String {
        return "CredentialError(message=$message)"
    }
}
