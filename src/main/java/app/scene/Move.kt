package app.scene

/**
 * Starts a new subpath at p without drawing.
 */
data class Move(
    val p: Point2D
) : PathSegment() {

}
