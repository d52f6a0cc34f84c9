/*
 * Holds a load result, its Host and a positive fade duration; release builds a FadeDrawable from
 * the result's drawable and the request's DrawConfig, then throws for any result that is neither a
 * LoadSuccess nor a LoadError.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import fade.FadeDrawable;

import loading.LoadError;
import loading.LoadResult;
import loading.LoadSuccess;

import render.DrawConfig;

public final class CrossfadeTransition implements Releasable {
    public final Host target;

    public final int durationMillis;

    public final LoadResult result;

    public CrossfadeTransition(Host host, LoadResult result, int durationMillis) {
       this.target =  host;
       this.result = result;
       this.durationMillis = durationMillis;
        // Zero or negative durations throw, so a frame with duration 0 cannot be built.
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public void release() {
        LoadResult result = this.result;
        Drawable drawable = result.getDrawable();
        DrawConfig config = result.getRequest().drawConfig;
        // False only for a LoadSuccess whose cachedPlaceholder is set; a LoadError or an uncached
        // success passes true.
        boolean fadeStart = !(result instanceof LoadSuccess) || !((LoadSuccess) result).cachedPlaceholder;
        int duration = this.durationMillis;
        new FadeDrawable( null, drawable, config, duration, fadeStart);
        if (!(result instanceof LoadSuccess) && !(result instanceof LoadError)) {
            throw new androidx.camera.core.impl.utils.e_2(0);
        }
    }
}
