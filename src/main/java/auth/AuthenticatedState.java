/*
 * Singleton AuthState for the signed-in case; equals accepts any AuthenticatedState instance,
 * hashCode is a fixed constant and toString gives Authenticated.
 */
package auth;

import authstate.AuthState;

public final class AuthenticatedState extends AuthState {
    public static final AuthenticatedState INSTANCE = new AuthenticatedState();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AuthenticatedState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1162309585;
    }

    @Override
    public String toString() {
        return "Authenticated";
    }
}
