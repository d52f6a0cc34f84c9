package decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws [divider] under each item of a vertical list but the last. */
class DividerDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = divider?.intrinsicHeight ?: 0
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == state.itemCount - 1) continue
            divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}

/** Spaces a list's items [spacing] dp apart, along [horizontal] or down, with [edge] dp (when given) before the first and after the last. */
class SpacingDecoration(private val horizontal: Boolean, private val spacing: Int, private val edge: Int?) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val position = parent.getChildAdapterPosition(view)
        val before = ((if (position == 0) edge ?: 0 else spacing) * density).toInt()
        val after = if (position == state.itemCount - 1) ((edge ?: 0) * density).toInt() else 0
        if (horizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
