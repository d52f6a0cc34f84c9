package app.scene

/**
 * Straight segment from the current point to p.
 */
data class Line(
    val p: Point2D
) : PathSegment() {

}
