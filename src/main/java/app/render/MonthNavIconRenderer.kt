/*
 * Shows a month navigation arrow as an auto-mirrored Material icon, so both arrows flip in
 * right-to-left layouts. A disabled arrow stays visible with its tint at 30% alpha and keeps its
 * content description for accessibility.
 */
package app.render

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Month navigation arrow: [kind] 0 draws the previous-month arrow, any other value the next-month one. */
@Composable
fun MonthNavIconRenderer(
  tint: Color,
  enabled: Boolean,
  kind: Int,
) {
  when (kind) {
    0 -> {
      Icon(
        Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "Previous month",
        tint = if (enabled) tint else tint.copy(alpha = 0.3f))
    }
    else -> {
      Icon(
        Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "Next month",
        tint = if (enabled) tint else tint.copy(alpha = 0.3f))
    }
  }
}
