package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps a purchase screen's content inside the system bars: pads the root of [binding], which it is set on, by
 * them ([kind]: which screen's).
 */
class InsetsListener(private val binding: Any, private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only top and bottom change; left and right keep their values. The bars replace the
        // layout's own top and bottom padding rather than adding to it.
        view.updatePadding(top = bars.top, bottom = bars.bottom)
        // Returned unconsumed, so children still see the insets.
        return insets
    }
}
