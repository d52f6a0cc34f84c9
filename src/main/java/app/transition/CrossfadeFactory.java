/*
 * Chooses how a loaded result appears on a Host: a successful load not served from the memory
 * cache gets a CrossfadeTransition with the configured duration, while failures, other result
 * types and memory-cache hits get a DefaultTransition. Factories with equal durations compare
 * equal.
 */
package app.transition;

import loading.LoadResult;
import loading.LoadSuccess;

import source.DataOrigin;

public final class CrossfadeFactory implements Releasable.Factory {
    public final int durationMillis;

    public CrossfadeFactory(int durationMillis) {
       this.durationMillis = durationMillis;
        // The check runs after assignment but still stops construction: 0 or any negative value
        // throws, while 1 is accepted.
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public Releasable create(Host host, LoadResult result) {
        boolean isSuccess = result instanceof LoadSuccess;
        if (!isSuccess) {
            return new DefaultTransition( host, result);
        }
        if (((LoadSuccess) result).dataOrigin == DataOrigin.MEMORY_CACHE) {
            return new DefaultTransition( host, result);
        }
        return new CrossfadeTransition( host, result, this.durationMillis);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CrossfadeFactory)) {
            return false;
        }
        CrossfadeFactory crossfadeFactory = (CrossfadeFactory) obj;
        return this.durationMillis == crossfadeFactory.durationMillis;
    }

    /**
     * Depends only on durationMillis, matching equals; for 300 it gives 300 * 31 + 1237, the hash
     * of false, which is 10537.
     */
    @Override
    public int hashCode() {
        // The second term stands for a flag that is always false.
        return (this.durationMillis * 31) + Boolean.hashCode(false);
    }
}
