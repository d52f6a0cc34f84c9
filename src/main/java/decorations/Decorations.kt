package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The list divider under the name that the pricing screen imports. */
typealias DividerDecoration = decoration.DrawableDivider

/** Spaces a list's items [spacing] dp apart, along [horizontal] or down, with [edge] dp (when given) before the first and after the last. */
class SpacingDecoration(private val horizontal: Boolean, private val spacing: Int, private val edge: Int?) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val position = parent.getChildAdapterPosition(view)
        // For example, with spacing 8, edge 16 and density 2: the first item gets 32 px before it,
        // every other item 16 px. A null edge gives 0.
        val before = ((if (position == 0) edge ?: 0 else spacing) * density).toInt()
        // Only the last item gets space after it.
        val after = if (position == state.itemCount - 1) ((edge ?: 0) * density).toInt() else 0
        if (horizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
