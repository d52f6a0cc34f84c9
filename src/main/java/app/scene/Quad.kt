package app.scene

/**
 * Quadratic Bézier segment ending at p, with control point c.
 */
data class Quad(
    val c: Point2D,
    val p: Point2D
) : PathSegment() {

}
