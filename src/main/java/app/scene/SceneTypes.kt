package app.scene

import android.graphics.Typeface
import android.util.Log
import java.text.BreakIterator
import kotlin.math.roundToInt

/** A node property's value while a scene plays: a number, a string (text or colour) or a blended colour. */
sealed class AnimationValue {
    /**
     * Null for any value other than a DoubleValue, so a string or colour never reads as a number.
     */
    fun asDouble(): Double? = (this as? DoubleValue)?.value
    fun asNumber(): Double? = asDouble()
}

data class DoubleValue(val value: Double) : AnimationValue()

enum class AnimationKind { TO, OSC, BUMP, ALONG }

enum class ChoiceState { IDLE, CORRECT, WRONG }

/** A colour with 0..255 channels and a 0..1 alpha. */
data class SceneColor(val red: Double, val green: Double, val blue: Double, val alpha: Double) {
    /** ARGB with [alpha] multiplied into the colour's own alpha. */
    fun resolve(alpha: Double): Int = android.graphics.Color.argb(
        (this.alpha * alpha * 255).roundToInt().coerceIn(0, 255),
        red.roundToInt().coerceIn(0, 255), green.roundToInt().coerceIn(0, 255), blue.roundToInt().coerceIn(0, 255)
    )
}

data class Point2D(val x: Double, val y: Double) {
    companion object {
        val ORIGIN = Point2D(0.0, 0.0)
    }
}

sealed class PathSegment

object ClosePath : PathSegment()

data class PathData(val segments: List<PathSegment>) {
    companion object {
        val EMPTY = PathData(emptyList())

        /**
         * Scales, then shifts each axis: (2, 3) with sx 2, dx 1, sy 1, dy -1 gives (5, 2).
         */
        fun transformPoint(sx: Double, dx: Double, sy: Double, dy: Double, p: Point2D) = Point2D(p.x * sx + dx, p.y * sy + dy)
    }
}

data class Transform(val x: Double, val y: Double, val scale: Double)

/** A text node's laid-out lines, kept until its text changes. */
data class TextOutline(
    val text: String,
    val lines: List<String>,
    val widths: List<Int>,
    val lineHeight: Double,
    val fontSize: Double,
    val typeface: Typeface,
    val tracking: Double,
    val align: String,
    val xOffset: Double,
    val yOffset: Double
)

fun sceneWarning(message: String) {
    Log.w("Scene", message)
}

/** The number of user-perceived characters (grapheme clusters) in [s]. */
fun textLength(s: String): Int {
    // Counts cluster boundaries, not chars: "e" plus a combining accent is 2 chars but counts 1;
    // an empty string gives 0.
    val chars = BreakIterator.getCharacterInstance()
    chars.setText(s)
    var count = 0
    while (chars.next() != BreakIterator.DONE) count++
    return count
}
