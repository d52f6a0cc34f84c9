package inputs

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** Calls [action] when the keyboard's action key or Enter is pressed in this field. */
fun TextView.onReturnPress(action: () -> Unit) = setOnEditorActionListener { _, actionId, event ->
    val enter = event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
    (actionId != EditorInfo.IME_NULL || enter).also { if (it) action() }
}
