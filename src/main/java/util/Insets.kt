package util

import android.view.View
import androidx.core.view.doOnAttach

/** Asks for the window insets again now, or once the view is attached when it is not yet. */
fun View.requestApplyInsetsWhenAttached() {
    // Insets requested before attachment reach no window, hence the wait; doOnAttach runs its
    // action only once.
    if (isAttachedToWindow) requestApplyInsets() else doOnAttach { it.requestApplyInsets() }
}
