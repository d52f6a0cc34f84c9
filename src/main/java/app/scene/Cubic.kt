package app.scene

/**
 * Cubic Bézier segment ending at [point], starting from the current point.
 */
data class Cubic(
    val c1: Point2D,
    val c2: Point2D,
    val point: Point2D
) : PathSegment() {

}
