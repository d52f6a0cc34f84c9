/*
 * Converts each upstream value for downstream according to mode: mode 0 drops nulls, mode 1 turns
 * a Compose Size into an ImageSize, and any other mode turns Constraints into one. Sizes or
 * constraints that give no usable size are dropped rather than emitted.
 */
package flow

import androidx.camera.core.impl.utils.f_2
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import imaging.Dimensions
import imaging.ImageSize
import imaging.PixelDimension
import kotlin.math.roundToInt

/**
 * Depending on [mode], passes on non-null values, or maps a Compose [Size]
 * or [Constraints] to an [ImageSize] before passing it on.
 */
class SizeConstraintMapper(
  val downstream: FlowCollector<Any?>, val mode: Int
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    val unset: f_2 = Dimensions.UNBOUNDED
    when (this.mode) {
      0 -> if (value != null) {
        downstream.emit(value)
      }

      // Unspecified maps to ImageSize.UNSPECIFIED. Otherwise both sides need at least 0.5, and an
      // infinite side becomes UNBOUNDED. Example: Size(100.4, Infinity) emits
      // ImageSize(PixelDimension(100), UNBOUNDED), while Size(0.3, 50) emits nothing.
      1 -> {
        val size = value as Size
        val state: ImageSize?
        state = if (size == Size.Unspecified) ImageSize.UNSPECIFIED else if (
          size.width >= 0.5 && size.height >= 0.5
        ) {
          val w: f_2 =
            if (java.lang.Float.isInfinite(size.width)
              || java.lang.Float.isNaN(size.width)
            ) unset else PixelDimension(
              size.width.roundToInt()
            )
          val h: f_2 =
            if (java.lang.Float.isInfinite(size.height) || java.lang.Float.isNaN(
                size.height
              )
            ) unset else PixelDimension(
              size.height.roundToInt()
            )
          ImageSize(w, h)
        } else {
          null
        }
        if (state != null) {
          downstream.emit(state)
        }
      }

      else -> {
        // Constraints whose isZero is true are dropped. A bounded side uses its max and an
        // unbounded one UNBOUNDED, so maxWidth 200 with infinite height gives
        // ImageSize(PixelDimension(200), UNBOUNDED).
        val constraints = value as Constraints
        val state: ImageSize?
        state = if (constraints.isZero) {
          null
        } else {
          val w: f_2 =
            if (constraints.hasBoundedWidth) PixelDimension(
              constraints.maxWidth
            ) else unset
          val h: f_2 =
            if (constraints.hasBoundedHeight) PixelDimension(
              constraints.maxHeight
            ) else unset
          ImageSize(w, h)
        }
        if (state != null) {
          downstream.emit(state)
        }
      }
    }
  }
}
