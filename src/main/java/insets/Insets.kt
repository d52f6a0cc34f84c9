package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Pads the view by the system bars at its sides and bottom, and at its top too when [reserveTop]. */
fun View.applyAllWindowInsets(reserveTop: Boolean = false) {
    // Replaces any insets listener set on this view before.
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Without reserveTop the view keeps its own top padding. The insets are returned
        // unconsumed, so children still receive them.
        view.updatePadding(left = bars.left, top = if (reserveTop) bars.top else view.paddingTop, right = bars.right, bottom = bars.bottom)
        insets
    }
}
