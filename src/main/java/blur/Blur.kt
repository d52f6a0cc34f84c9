package blur

import android.app.Activity
import android.view.WindowManager

/** Before cross-window blur (Android 12), asks the window manager to blur what lies behind the window. */
@Suppress("DEPRECATION")
fun enableBlurFallback(activity: Activity) {
    // Only adds the flag; nothing here clears it again.
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
}
