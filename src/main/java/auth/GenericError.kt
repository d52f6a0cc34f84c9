/*
 * An auth state that holds an error message and compares by message alone, so equal messages give
 * equal states with equal hash codes.
 */
package auth

import state.AuthState

class GenericError : AuthState {
    val message: String

    public constructor(message: String) : super() {
        this.message = message
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GenericError) {
            return false
        }
        val that = other as GenericError
        if (message != that.message) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        return message.hashCode()
    }

    public override fun toString(): String {
        // The printed name is "Error", not the class name.
        return "Error(message=$message)"
    }
}
