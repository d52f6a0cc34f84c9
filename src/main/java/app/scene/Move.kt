package app.scene

/**
 * Starts a new subpath at [point] without drawing.
 */
data class Move(
    val point: Point2D
) : PathSegment() {

}
