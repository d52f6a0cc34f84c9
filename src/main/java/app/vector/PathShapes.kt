/*
 * Helpers that append fixed sequences of Compose path commands to a PathBuilder, so vector shapes
 * can be written as a few numbers. The start functions create a new builder and begin with moveTo.
 * The open ones extend the current subpath without closing it, and the closed ones end with
 * close(); some of these return the builder's accumulated node list. The closeThenMove ones finish
 * one subpath and begin the next. Relative commands measure from whatever point the previous call
 * left, so the order of calls decides the shape.
 */
package app.vector

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * For example, (2, 3, 4, 10, 1) moves to (2,3), goes down 4 to (2,7), across to x=10 giving
 * (10,7), then to y=1 ending at (10,1); the path is left open.
 */
fun startPathMoveVhv(
    moveX: Float,
    moveY: Float,
    firstVert: Float,
    horizontal: Float,
    secondVert: Float,
): PathBuilder = PathBuilder().apply {
    moveTo(moveX, moveY)
    verticalLineToRelative(firstVert)
    horizontalLineTo(horizontal)
    verticalLineTo(secondVert)
}

/**
 * Here horizontal is an absolute x, while vertical is an offset from the current y.
 */
fun startPathMoveHv(
    moveX: Float,
    moveY: Float,
    horizontal: Float,
    vertical: Float,
): PathBuilder = PathBuilder().apply {
    moveTo(moveX, moveY)
    horizontalLineTo(horizontal)
    verticalLineToRelative(vertical)
}

/**
 * The path ends at x = moveX + lineDx and at the absolute y given by vertical.
 */
fun startPathMoveLineV(
    moveX: Float,
    moveY: Float,
    lineDx: Float,
    lineDy: Float,
    vertical: Float,
): PathBuilder = PathBuilder().apply {
    moveTo(moveX, moveY)
    lineToRelative(lineDx, lineDy)
    verticalLineTo(vertical)
}

/**
 * Starting from (5,5), the arguments (3, 0, 0, 8) visit (8,5), then (0,0), and end at (8,0).
 */
fun PathBuilder.openHLineH(
    horizontalDx: Float, lineX: Float, lineY: Float, finalHorizontal: Float,
) {
    horizontalLineToRelative(horizontalDx)
    lineTo(lineX, lineY)
    horizontalLineTo(finalHorizontal)
}

fun PathBuilder.openVhvh(
    firstVertDy: Float, horizontalDx: Float, secondVertDy: Float, horizontalX: Float,
) {
    verticalLineToRelative(firstVertDy)
    horizontalLineToRelative(horizontalDx)
    verticalLineToRelative(secondVertDy)
    horizontalLineTo(horizontalX)
}

fun PathBuilder.openVRelLineRelH(
    verticalDy: Float, lineDx: Float, lineDy: Float, horizontalDx: Float,
) {
    verticalLineToRelative(verticalDy)
    lineToRelative(lineDx, lineDy)
    horizontalLineToRelative(horizontalDx)
}

fun PathBuilder.openVhv(firstVertDy: Float, horizontalDx: Float, secondVertY: Float) {
    verticalLineToRelative(firstVertDy)
    horizontalLineToRelative(horizontalDx)
    verticalLineTo(secondVertY)
}

/**
 * The moveTo in the middle starts a new subpath, so the two horizontal segments are not joined.
 */
fun PathBuilder.openHMoveH(
    horizontalX: Float, moveX: Float, moveY: Float, finalHorizontal: Float,
) {
    horizontalLineTo(horizontalX)
    moveTo(moveX, moveY)
    horizontalLineTo(finalHorizontal)
}

fun PathBuilder.openMoveVh(
    moveX: Float, moveY: Float, verticalY: Float, horizontalX: Float,
) {
    moveTo(moveX, moveY)
    verticalLineTo(verticalY)
    horizontalLineTo(horizontalX)
}

/**
 * The returned list is the builder's full node list, including every command added before this
 * call, not just these three.
 */
fun PathBuilder.closedHLine(horizontalX: Float, lineX: Float, lineY: Float): List<PathNode> {
    horizontalLineTo(horizontalX)
    lineTo(lineX, lineY)
    close()
    return nodes
}

/**
 * close() draws back to the subpath's start point, which adds a fourth edge after the three given
 * segments.
 */
fun PathBuilder.closedHvh(horizontalX: Float, verticalY: Float, finalHorizontal: Float) {
    horizontalLineTo(horizontalX)
    verticalLineTo(verticalY)
    horizontalLineTo(finalHorizontal)
    close()
}

/**
 * These are the same commands as closedVhv, except that this version also returns the accumulated
 * nodes.
 */
fun PathBuilder.closedVhvNodes(
    firstVertY: Float, horizontalDx: Float, secondVertY: Float,
): List<PathNode> {
    verticalLineTo(firstVertY)
    horizontalLineToRelative(horizontalDx)
    verticalLineTo(secondVertY)
    close()
    return nodes
}

fun PathBuilder.closedVhv(firstVertY: Float, horizontalDx: Float, secondVertY: Float) {
    verticalLineTo(firstVertY)
    horizontalLineToRelative(horizontalDx)
    verticalLineTo(secondVertY)
    close()
}

/**
 * From (1,1), the arguments (2, 3) reach (1,3) and then (4,3), and close() draws back to the
 * subpath start.
 */
fun PathBuilder.closedRelativeVh(
    verticalDy: Float, horizontalDx: Float,
): List<PathNode> {
    verticalLineToRelative(verticalDy)
    horizontalLineToRelative(horizontalDx)
    close()
    return nodes
}

fun PathBuilder.closedLineVh(
    lineX: Float, lineY: Float, verticalDy: Float, horizontalDx: Float,
): List<PathNode> {
    lineTo(lineX, lineY)
    verticalLineToRelative(verticalDy)
    horizontalLineToRelative(horizontalDx)
    close()
    return nodes
}

fun PathBuilder.closedLineH(
    lineX: Float, lineY: Float, horizontalDx: Float,
): List<PathNode> {
    lineTo(lineX, lineY)
    horizontalLineToRelative(horizontalDx)
    close()
    return nodes
}

/**
 * Here the line goes to an absolute point and only the horizontal step is relative, whereas
 * drawLineHClose ends at an absolute x.
 */
fun PathBuilder.closedRelH(
    lineX: Float, lineY: Float, horizontalDx: Float,
) {
    lineTo(lineX, lineY)
    horizontalLineToRelative(horizontalDx)
    close()
}

fun PathBuilder.closedLineRelH(
    lineDx: Float, lineDy: Float, horizontalX: Float,
) {
    lineToRelative(lineDx, lineDy)
    horizontalLineTo(horizontalX)
    close()
}

/**
 * The builder is passed as an argument rather than used as a receiver, and horizontalX is an
 * absolute coordinate.
 */
fun drawLineHClose(builder: PathBuilder, lineX: Float, lineY: Float, horizontalX: Float) {
    builder.lineTo(lineX, lineY)
    builder.horizontalLineTo(horizontalX)
    builder.close()
}

/**
 * horizontalDx2 is passed to horizontalLineTo, so it acts as an absolute x, while horizontalDx1
 * and verticalDy are offsets.
 */
fun drawVHvHClose(
    pathBuilder: PathBuilder,
    verticalY: Float,
    horizontalDx1: Float,
    verticalDy: Float,
    horizontalDx2: Float
) {
    pathBuilder.verticalLineTo(verticalY)
    pathBuilder.horizontalLineToRelative(horizontalDx1)
    pathBuilder.verticalLineToRelative(verticalDy)
    pathBuilder.horizontalLineTo(horizontalDx2)
    pathBuilder.close()
}

/**
 * Both vertical values go to verticalLineTo, so secondVerticalDy is used as an absolute y; only
 * the two horizontal steps are relative.
 */
fun PathBuilder.drawHvHvClose(
    firstHorizontalDx: Float,
    firstVerticalY: Float,
    secondHorizontalDx: Float,
    secondVerticalDy: Float
) {
    horizontalLineToRelative(firstHorizontalDx)
    verticalLineTo(firstVerticalY)
    horizontalLineToRelative(secondHorizontalDx)
    verticalLineTo(secondVerticalDy)
    close()
}

/**
 * Three of the steps are offsets, but the last vertical goes to an absolute y before closing.
 */
fun PathBuilder.closedHvHvRel(
    firstHDx: Float, firstVDy: Float,
    secondHDx: Float, secondVDy: Float,
) {
    horizontalLineToRelative(firstHDx)
    verticalLineToRelative(firstVDy)
    horizontalLineToRelative(secondHDx)
    verticalLineTo(secondVDy)
    close()
}

fun PathBuilder.closedVLineH(
    verticalY: Float, lineX: Float, lineY: Float, horizontalX: Float,
): List<PathNode> {
    verticalLineTo(verticalY)
    lineTo(lineX, lineY)
    horizontalLineTo(horizontalX)
    close()
    return nodes
}

/**
 * Because close() runs first, it ends the subpath that was open before the call; the new subpath
 * begun by moveTo is left open.
 */
fun PathBuilder.closeThenMoveHv(
    moveX: Float, moveY: Float,
    horizontalX: Float, verticalY: Float,
) {
    close()
    moveTo(moveX, moveY)
    horizontalLineTo(horizontalX)
    verticalLineTo(verticalY)
}

/**
 * The vertical line reaches the absolute y arcEndY before close(), then a new subpath begins at
 * (nextX, nextY).
 */
fun PathBuilder.closeThenMoveTo(arcEndY: Float, nextX: Float, nextY: Float) {
    verticalLineTo(arcEndY)
    close(); moveTo(nextX, nextY)
}

fun PathBuilder.closeThenMoveRelH(
    horizontalDx: Float, moveX: Float, moveY: Float,
) {
    horizontalLineToRelative(horizontalDx)
    close(); moveTo(moveX, moveY)
}

/**
 * verticalDy is measured from (moveX, moveY), because moveTo resets the current point.
 */
fun PathBuilder.closeThenMoveV(
    horizontalX: Float, moveX: Float, moveY: Float, verticalDy: Float,
) {
    horizontalLineTo(horizontalX)
    close(); moveTo(moveX, moveY)
    verticalLineToRelative(verticalDy)
}

/**
 * From (0,0), the arguments (2, 3, 1, 1) reach (2,0), then (2,3), and end at (3,4); the path stays
 * open.
 */
fun drawRelativeHvLine(
    pathBuilder: PathBuilder,
    horizontalDx: Float,
    verticalDy: Float,
    finalDx: Float,
    finalDy: Float
) {
    pathBuilder.horizontalLineToRelative(horizontalDx)
    pathBuilder.verticalLineToRelative(verticalDy)
    pathBuilder.lineToRelative(finalDx, finalDy)
}

/**
 * From (0,0), the arguments (2, 2, 3) reach (2,2), then (2,5), and close() returns to the subpath
 * start.
 */
fun PathBuilder.closedLineRelVRel(
    lineDx: Float, lineDy: Float, verticalDy: Float,
) {
    lineToRelative(lineDx, lineDy)
    verticalLineToRelative(verticalDy)
    close()
}

// Always throws once both arguments pass their null checks.
fun rejectParameters(
    scope: Scope,
    propertyName: String,
    factory: ParametersHolder,
    reason: String
): Nothing = throw NullPointerException()
