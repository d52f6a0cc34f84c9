package app.scene

/**
 * Quadratic Bézier segment ending at [point], with control point [control].
 */
data class Quad(
    val control: Point2D,
    val point: Point2D
) : PathSegment() {

}
