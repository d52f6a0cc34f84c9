/*
 * Turns an SVG path string into segments by moving a JsonParser cursor over it, one command per
 * loop pass. The loop tracks the pen position and the start of the current subpath, which Z
 * returns to. It also keeps the previous curve's control point so that S and T can mirror it. Arc
 * commands pass their endpoint form to arc, which finds the centre and appends cubic pieces to the
 * same list. Every parse fault reaches one catch, so the result keeps what was appended before it.
 */
package app.path

import app.scene.ClosePath
import app.scene.Cubic
import app.scene.JsonParser
import app.scene.Line
import app.scene.Move
import app.scene.PathData
import app.scene.PathSegment
import app.scene.Point2D
import app.scene.Quad
import app.scene.sceneWarning
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Reads SVG path data (M L H V C S Q T A Z, absolute and relative) into segments; arcs become cubic
 * curves. A malformed string keeps the segments read before the fault, with a warning.
 */
fun parsePath(d: String): PathData {
    val parser = JsonParser(d)
    val out = ArrayList<PathSegment>()
    var cur = Point2D.ORIGIN
    var start = cur
    var cmd = ' '
    var lastCubic: Point2D? = null
    var lastQuad: Point2D? = null
    try {
        while (true) {
            parser.skipSeparators()
            if (parser.position >= d.length) break
            val at = parser.position
            // A number with no letter before it repeats the previous command. After Z there is
            // nothing to repeat, so such a number throws, as does a number at the very start.
            if (d[at].isLetter()) { cmd = d[at]; parser.position++ }
            else if (cmd == ' ' || cmd == 'Z' || cmd == 'z') throw IllegalArgumentException("command expected at $at")
            val rel = cmd.isLowerCase()
            // Every point of one command, control points included, is taken relative to the pen
            // position where the command began, not to the previous point of the same command.
            val from = cur
            fun num() = parser.parseNumber() ?: throw IllegalArgumentException("number expected at ${parser.position}")
            fun flag() = parser.parseBoolean() ?: throw IllegalArgumentException("flag expected at ${parser.position}")
            fun pt(): Point2D { val x = num(); val y = num(); return if (rel) Point2D(from.x + x, from.y + y) else Point2D(x, y) }
            // Reflects the previous control point through the pen, so from (10,10) with c at (8,6)
            // gives (12,14). With no previous curve of that kind, the control point is the pen
            // itself.
            fun mirror(c: Point2D?) = if (c == null) from else Point2D(2 * from.x - c.x, 2 * from.y - c.y)
            var cubic: Point2D? = null
            var quad: Point2D? = null
            // M switches the command to L or l, so further coordinate pairs draw lines from the
            // point moved to.
            when (cmd.uppercaseChar()) {
                'M' -> { cur = pt(); start = cur; out += Move(cur); cmd = if (rel) 'l' else 'L' }
                'L' -> { cur = pt(); out += Line(cur) }
                'H' -> { val x = num(); cur = Point2D(if (rel) from.x + x else x, from.y); out += Line(cur) }
                'V' -> { val y = num(); cur = Point2D(from.x, if (rel) from.y + y else y); out += Line(cur) }
                'C' -> { val c1 = pt(); cubic = pt(); cur = pt(); out += Cubic(c1, cubic, cur) }
                'S' -> { val c1 = mirror(lastCubic); cubic = pt(); cur = pt(); out += Cubic(c1, cubic, cur) }
                'Q' -> { quad = pt(); cur = pt(); out += Quad(quad, cur) }
                'T' -> { quad = mirror(lastQuad); cur = pt(); out += Quad(quad, cur) }
                'A' -> {
                    val rx = abs(num()); val ry = abs(num()); val rotation = num()
                    val large = flag(); val sweep = flag()
                    cur = pt()
                    arc(from, cur, rx, ry, rotation, large, sweep, out)
                }
                'Z' -> { cur = start; out += ClosePath }
                else -> throw IllegalArgumentException("unknown command $cmd at $at")
            }
            // Both are overwritten after every command, so only an S or T that comes straight
            // after a curve of its own kind has anything to mirror.
            lastCubic = cubic
            lastQuad = quad
        }
    } catch (e: IllegalArgumentException) {
        sceneWarning("bad path \"$d\": ${e.message}")
    }
    return PathData(out)
}

/** An elliptical arc as cubic curves of at most a quarter turn each (SVG's endpoint-to-centre conversion). */
private fun arc(p0: Point2D, p1: Point2D, rx0: Double, ry0: Double, degrees: Double, large: Boolean, sweep: Boolean, out: MutableList<PathSegment>) {
    // A zero radius draws a straight line to the end point. An arc whose two ends coincide adds
    // nothing.
    if (rx0 == 0.0 || ry0 == 0.0 || p0 == p1) { if (p0 != p1) out += Line(p1); return }
    val phi = degrees * PI / 180; val cosPhi = cos(phi); val sinPhi = sin(phi)
    val dx = (p0.x - p1.x) / 2; val dy = (p0.y - p1.y) / 2
    val x1 = cosPhi * dx + sinPhi * dy; val y1 = -sinPhi * dx + cosPhi * dy
    var rx = rx0; var ry = ry0
    val lambda = x1 * x1 / (rx * rx) + y1 * y1 / (ry * ry)
    // Radii too small to span both ends grow by the square root of lambda. With rx = ry = 1 from
    // (0,0) to (4,0), lambda is 4, so both radii become 2 and the arc is a half circle.
    if (lambda > 1) { rx *= sqrt(lambda); ry *= sqrt(lambda) }
    val num = rx * rx * ry * ry - rx * rx * y1 * y1 - ry * ry * x1 * x1
    var k = sqrt(maxOf(0.0, num / (rx * rx * y1 * y1 + ry * ry * x1 * x1)))
    // The sign picks which of the two possible centres the large-arc and sweep flags call for.
    if (large == sweep) k = -k
    val cx1 = k * rx * y1 / ry; val cy1 = -k * ry * x1 / rx
    val cx = cosPhi * cx1 - sinPhi * cy1 + (p0.x + p1.x) / 2
    val cy = sinPhi * cx1 + cosPhi * cy1 + (p0.y + p1.y) / 2
    val theta = atan2((y1 - cy1) / ry, (x1 - cx1) / rx)
    var delta = atan2((-y1 - cy1) / ry, (-x1 - cx1) / rx) - theta
    // Wraps the extent so its sign follows the sweep flag: positive when sweep is set, negative
    // otherwise.
    if (sweep && delta < 0) delta += 2 * PI else if (!sweep && delta > 0) delta -= 2 * PI
    // An extent of 3π/2 gives 3 pieces of π/2 each, and the count is never below 1.
    val n = ceil(abs(delta) / (PI / 2)).toInt().coerceAtLeast(1)
    val step = delta / n
    val t = 4.0 / 3 * tan(step / 4)
    fun at(ux: Double, uy: Double) =
        Point2D(cx + cosPhi * rx * ux - sinPhi * ry * uy, cy + sinPhi * rx * ux + cosPhi * ry * uy)
    var a = theta
    repeat(n) { i ->
        val b = a + step
        val c1 = at(cos(a) - t * sin(a), sin(a) + t * cos(a))
        val c2 = at(cos(b) + t * sin(b), sin(b) - t * cos(b))
        // The last piece ends exactly on p1, so rounding leaves no gap before the next segment.
        out += Cubic(c1, c2, if (i == n - 1) p1 else at(cos(b), sin(b)))
        a = b
    }
}
