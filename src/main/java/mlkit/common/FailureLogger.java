/*
 * Logs failed optional-module requests under the tag OptionalModuleUtils: mode 0 reports a failed
 * install request, and any other mode a failed feature-availability check.
 */
package mlkit.common;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener {

  public final int mode;

  public FailureLogger(int mode) {
    this.mode = mode;
  }

  public final void onFailure(Exception exception) {
    switch (mode) {
      case 0:
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exception);
        return;
      default:
        Log.e("OptionalModuleUtils", "Failed to check feature availability", exception);
    }
  }
}
