/*
 * Hides the soft keyboard for a fragment's view, and does nothing before that view exists.
 */
package keyboard

import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment

fun Fragment.hideKeyboard() {
    val view = view ?: return
    view.context.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(view.windowToken, 0)
}
