/*
 * Singleton AuthState for the loading case; equals accepts any LoadingState instance, hashCode is
 * a fixed constant and toString gives Loading.
 */
package auth;

import authstate.AuthState;

public final class LoadingState extends AuthState {
    public static final LoadingState INSTANCE = new LoadingState();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingState)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 372227388;
    }

    @Override
    public String toString() {
        return "Loading";
    }
}
