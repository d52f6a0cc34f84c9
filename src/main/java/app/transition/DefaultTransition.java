package app.transition;

import loading.LoadError;
import loading.LoadResult;
import loading.LoadSuccess;

/**
 * Transition that does no animation; it only checks the result type.
 */
public final class DefaultTransition implements Releasable {
    public final Host target;

    public final LoadResult result;

    public DefaultTransition(Host host, LoadResult result) {
        this.target = host;
        this.result = result;
    }

    @Override
    public void release() {
        LoadResult result = this.result;
        // Only success and error results are accepted; any other LoadResult subtype throws.
        if (result instanceof LoadSuccess) {
            // Nothing else to do for a successful result.
        } else if (result instanceof LoadError) {
            // Nothing else to do for a failed result.
        } else {
            throw new androidx.camera.core.impl.utils.e_2(0);
        }
    }
}
