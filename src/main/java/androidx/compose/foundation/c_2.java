/*
 * Captures a timestamp, two flags and an int code, then on invoke passes them with the given
 * SurfaceView to AndroidExternalSurface_androidKt.g.
 */
package androidx.compose.foundation;

import android.view.SurfaceView;

public final class c_2 implements s8.l {
    public final long timestamp;
    public final boolean flag;
    public final int code;
    public final boolean enabled;

    /**
     * The parameter order differs from the order of the call in invoke: the int comes first here
     * but third in the call, after timestamp and flag.
     */
    public c_2(int positionCode, boolean flag, long timestamp, boolean enabled) {
        this.timestamp = timestamp;
        this.flag = flag;
        this.code = positionCode;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        long timestamp = this.timestamp;
        boolean flag = this.flag;
        int code = this.code;
        boolean enabled = this.enabled;
        SurfaceView surfaceView = (SurfaceView) obj;
        return AndroidExternalSurface_androidKt.g(timestamp, flag, code, enabled, surfaceView);
    }
}
