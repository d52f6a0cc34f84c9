/*
 * Singleton AuthState for the signed-out case; equals accepts any UnauthenticatedState instance,
 * hashCode is a fixed constant and toString gives Unauthenticated.
 */
package auth;

import authstate.AuthState;

public final class UnauthenticatedState extends AuthState {
    public static final UnauthenticatedState INSTANCE = new UnauthenticatedState();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnauthenticatedState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1581630006;
    }

    @Override
    public String toString() {
        return "Unauthenticated";
    }
}
