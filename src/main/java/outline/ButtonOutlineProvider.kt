package outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** A round outline, so that the answer buttons cast a round shadow. */
class ButtonOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Uses the size at the time of the call, so the oval fills the view's bounds at any width
        // and height.
        outline.setOval(0, 0, view.width, view.height)
    }
}
