package app.scene

/**
 * Straight segment from the current point to [point].
 */
data class Line(
    val point: Point2D
) : PathSegment() {

}
