/*
 * Flattens a PathData into a polyline and stores with each point the running path length up to it.
 * Segments are read in order, with current tracking the pen position and start tracking the latest
 * subpath's start. Lines and closes add one point each; quadratic curves add 16 evenly spaced
 * samples and cubic curves add 20, each measured as a straight step from the previous point. All
 * three public values are set once in init, and points and cumulativeLengths match index for
 * index.
 */
package app.scene

import kotlin.math.hypot

class PathSampler(path: PathData) {

    val points: ArrayList<Point2D>
    val cumulativeLengths: DoubleArray
    val length: Double

    init {
        val points = ArrayList<Point2D>()
        val lengths = ArrayList<Double>()
        var current = Point2D.Companion.ORIGIN
        var start = current
        var length = 0.0

        // With connect false, as for a Move, the point is stored at the unchanged running length,
        // so a jump between subpaths adds nothing. The first stored point never adds length
        // either.
        fun addPoint(point: Point2D, connect: Boolean) {
            if (connect && points.isNotEmpty()) {
                val previous = points.get(points.lastIndex)
                length += hypot(point.x - previous.x, point.y - previous.y)
            }
            points.add(point)
            lengths.add(length)
        }

        // Curves are flattened into fixed numbers of straight steps.
        for (segment in path.segments) {
            when (segment) {
                is Move -> {
                    current = segment.point
                    start = current
                    addPoint(current, false)
                }

                is Line -> {
                    current = segment.point
                    addPoint(current, true)
                }

                is Quad -> {
                    val control = segment.control
                    val end = segment.point
                    // Sampling starts at t = 1/16 because t = 0 is the current point, which is
                    // already stored. The last step lands exactly on end.
                    for (step in 1..16) {
                        val t = step / 16.0
                        val mt = 1 - t
                        addPoint(
                            Point2D(
                                mt * mt * current.x + 2 * mt * t * control.x + t * t * end.x,
                                mt * mt * current.y + 2 * mt * t * control.y + t * t * end.y
                            ), true
                        )
                    }
                    current = end
                }

                is Cubic -> {
                    val control1 = segment.c1
                    val control2 = segment.c2
                    val end = segment.point
                    for (step in 1..20) {
                        val t = step / 20.0
                        val mt = 1 - t
                        addPoint(
                            Point2D(
                                mt * mt * mt * current.x + 3 * mt * mt * t * control1.x + 3 * mt * t * t * control2.x + t * t * t * end.x,
                                mt * mt * mt * current.y + 3 * mt * mt * t * control1.y + 3 * mt * t * t * control2.y + t * t * t * end.y
                            ), true
                        )
                    }
                    current = end
                }

                // Closing adds the straight edge back to start. After Move(0,0), Line(3,0) and
                // Line(3,4) the length is 7, and closing adds 5 for a total of 12.
                ClosePath -> {
                    current = start
                    addPoint(start, true)
                }
            }
        }

        this.points = points
        this.cumulativeLengths = lengths.toDoubleArray()
        this.length = length
    }
}
