/*
 * Stateless factory that always returns a DefaultTransition; any two instances compare equal, and
 * hashCode uses the class's hash so equal instances agree.
 */
package app.transition;

import loading.LoadResult;

public final class DefaultTransitionFactory implements Releasable.Factory {

    @Override
    public Releasable create(Host host, LoadResult result) {
        return new DefaultTransition(host, result);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DefaultTransitionFactory) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return DefaultTransitionFactory.class.hashCode();
    }
}
