/*
 * Draws a tree of scene nodes onto an Android Canvas and finds which tagged node lies under a
 * point. drawNode walks groups recursively, applies each node's translate, rotate and scale, clips
 * and alpha-layers groups, and sends shapes to drawPathShape, trimPath or drawText. The paints are
 * singleton state that each draw call reconfigures, so settings from one node carry over unless
 * the next call sets them again. findHitNode builds the same transform order into a Matrix and
 * tests filled and stroke-band paths with pathContains. Built Paths and text layouts are cached on
 * the node itself.
 */
package app.scene

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Region
import java.math.RoundingMode
import java.text.BreakIterator
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** Core vector/text renderer. Holds the paints reused across frames. */
internal object VectorRenderer {
    /**
     * Multiplier for pathContains: at 8, a region pixel is 1/8 of a world unit.
     */
    private const val HIT_SCALE = 8f

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    // Used for hit-testing only: turns a shape's outline into a round-capped, round-joined
    // band whose fill path is then tested.
    private val roundStrokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private fun boundsRect(w: Double, h: Double) = RectF(
        -(w / 2).toFloat(), -(h / 2).toFloat(), (w / 2).toFloat(), (h / 2).toFloat()
    )

    /**
     * The bounds check rejects far points cheaply before the region is built. The clip is the
     * scaled bounds padded by one pixel on each side, so floor and ceil rounding never cuts off
     * edge pixels. For example, the point (1.3, 2.6) is tested as region pixel (10, 21).
     */
    private fun pathContains(path: Path, x: Double, y: Double): Boolean {
        val b = RectF()
        path.computeBounds(b, true)
        if (!b.contains(x.toFloat(), y.toFloat())) return false
        // Regions work on whole pixels, so scale the path up 8x before the region test
        // to get sub-pixel precision.
        val big = Path()
        Matrix().also { it.setScale(HIT_SCALE, HIT_SCALE) }.let { path.transform(it, big) }
        val clip = Region(
            floor(b.left * HIT_SCALE).toInt() - 1, floor(b.top * HIT_SCALE).toInt() - 1,
            ceil(b.right * HIT_SCALE).toInt() + 1, ceil(b.bottom * HIT_SCALE).toInt() + 1
        )
        val region = Region()
        region.setPath(big, clip)
        return region.contains((x * HIT_SCALE).roundToInt(), (y * HIT_SCALE).roundToInt())
    }

    /**
     * Opacity is clamped to 0..1, and a node at 0 returns before any canvas state is saved. The
     * transform order is translate, then rotate, then scale, so scaling acts in the node's own
     * space around its origin.
     */
    fun drawNode(node: SceneNode, doc: SceneDocument, canvas: Canvas, parentAlpha: Double) {
        val opacity = node.getDouble("opacity", 1.0)
        val type = node.type
        val def = node.data
        val alpha = max(0.0, min(1.0, opacity))
        if (alpha <= 0) return
        // The finally block restores to this count, which also pops any layer opened below,
        // including on early returns such as a missing path.
        val saveCount = canvas.save()
        canvas.translate(node.getDouble("x", 0.0).toFloat(), node.getDouble("y", 0.0).toFloat())
        val rot = node.getDouble("rotate", 0.0)
        if (rot != 0.0) canvas.rotate(rot.toFloat())
        val s = node.getDouble("scale", 1.0)
        canvas.scale(
            (s * node.getDouble("scaleX", 1.0)).toFloat(),
            (s * node.getDouble("scaleY", 1.0)).toFloat()
        )
        try {
        if (type == "group") {
            // The clip is a rounded rect centred on the node origin, and a missing w or h gives an
            // empty clip that hides every child.
            def["clip"]?.asObject()?.let { c ->
                val cw = c["w"]?.asDouble() ?: 0.0; val ch = c["h"]?.asDouble() ?: 0.0; val cr = c["r"]?.asDouble() ?: 0.0
                canvas.clipPath(Path().also { it.addRoundRect(boundsRect(cw, ch), cr.toFloat(), cr.toFloat(), Path.Direction.CW) })
            }
            val a = parentAlpha * alpha
            val children = node.children
            // A partly transparent group with several children is drawn into an offscreen layer at
            // the combined alpha, with its children at full alpha, so overlapping children don't
            // show through one another. For example, a=0.5 gives a layer alpha of 128. Otherwise
            // the alpha is multiplied down into each child.
            if (alpha < 0.999 && children.size > 1) {
                canvas.saveLayerAlpha(null, (a * 255).roundToInt().coerceIn(0, 255))
                for (c in children) drawNode(c, doc, canvas, 1.0)
            } else {
                for (c in children) drawNode(c, doc, canvas, a)
            }
        } else {
        val a = parentAlpha * alpha
        when (type) {
            "rect" -> {
                val w = max(0.0, node.getDouble("w", 0.0)); val h = max(0.0, node.getDouble("h", 0.0))
                // The radius is clamped to half the shorter side: w=40, h=10, r=20 draws with r=5.
                val r = max(0.0, min(node.getDouble("r", 0.0), min(w / 2, h / 2))).toFloat()
                val p = Path().also { it.addRoundRect(boundsRect(w, h), r, r, Path.Direction.CW) }
                drawPathShape(p, node, doc, canvas, a, strokeDefault = 0.0, round = false)
            }
            "ellipse" -> {
                val w = max(0.0, node.getDouble("w", 0.0)); val h = max(0.0, node.getDouble("h", 0.0))
                val p = Path().also { it.addOval(boundsRect(w, h), Path.Direction.CW) }
                drawPathShape(p, node, doc, canvas, a, strokeDefault = 0.0, round = false)
            }
            "circle" -> {
                val r = max(0.0, node.getDouble("r", 0.0))
                val p = Path().also { it.addOval(boundsRect(2 * r, 2 * r), Path.Direction.CW) }
                drawPathShape(p, node, doc, canvas, a, strokeDefault = 0.0, round = false)
            }
            "icon", "path" -> {
                val path = buildPath(node) ?: return
                if (type == "icon") {
                    // An icon draws nothing without a color. Its stroke width scales by size/24,
                    // so size 48 with strokeWidth 2 strokes at 4. It sets the shared strokePaint
                    // directly and clears pathEffect so that a dash left by an earlier node is not
                    // reused.
                    val color = doc.colorOf(node.props["color"])
                    if (color != null) {
                        val size = def["size"]?.asDouble() ?: 24.0; val k = size / 24.0
                        val fillC = def["fill"]?.asString()?.let { doc.colorOf(StringValue(it)) }
                        if (fillC != null) { fillPaint.color = fillC.resolve(a); canvas.drawPath(path, fillPaint) }
                        strokePaint.color = color.resolve(a)
                        strokePaint.strokeWidth = (k * (def["strokeWidth"]?.asDouble() ?: 2.0)).toFloat()
                        strokePaint.strokeCap = Paint.Cap.ROUND
                        strokePaint.strokeJoin = Paint.Join.ROUND
                        strokePaint.pathEffect = null
                        canvas.drawPath(path, strokePaint)
                    }
                } else { // "path"
                    // Without a draw entry, a path takes the normal shape route with a default
                    // width of 2. With one, draw at or below 0.001 hides it, and otherwise the
                    // fill is always whole while the stroke is trimmed to that fraction of its
                    // length.
                    if (def["draw"] == null) {
                        drawPathShape(path, node, doc, canvas, a, strokeDefault = 2.0, round = true)
                    } else {
                    val draw = node.getDouble("draw", 1.0)
                    if (!(draw <= 0.001)) {
                        doc.colorOf(node.props["fill"])?.let { fillPaint.color = it.resolve(a); canvas.drawPath(path, fillPaint) }
                        val declaredWidth = node.props["strokeWidth"]?.asDouble() ?: 0.0
                        val stroke = doc.colorOf(node.props["stroke"])
                        if (stroke != null) {
                            val workPath = if (draw >= 0.999) path else trimPath(path, min(1.0, draw))
                            val sw = if (declaredWidth == 0.0) 2.0 else declaredWidth
                            canvas.drawPath(workPath, configureStroke(node, stroke.resolve(a), sw, round = true))
                        }
                    }
                }
                }
            }
            "text", "counter" -> drawText(node, doc, canvas, a)
        }
        }
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Two passes are used: the first sums the lengths of every contour, and the second copies
     * contours in order until the target length is used up. For example, contours of 30 and 70 at
     * fraction 0.5 give a target of 50, so the first is copied whole and the first 20 of the
     * second. Because startWithMoveTo is true, each piece begins its own contour.
     */
    private fun trimPath(path: Path, fraction: Double): Path {
        val measure = PathMeasure(path, false)
        var total = 0f
        do { total += measure.length } while (measure.nextContour())
        val target = (total * fraction).toFloat()
        val out = Path()
        val m2 = PathMeasure(path, false)
        var offset = 0f
        do {
            val len = m2.length
            if (offset >= target) break
            val take = min(len, target - offset)
            if (take > 0f) m2.getSegment(0f, take, out, true)
            offset += len
        } while (m2.nextContour())
        return out
    }

    private fun drawText(node: SceneNode, doc: SceneDocument, canvas: Canvas, alpha: Double) {
        val def = node.data
        val type = node.type
        val color = doc.colorOf(node.props["color"]) ?: return
        val text: String = if (type == "counter") {
            val f = def["format"]?.asObject() ?: emptyMap()
            val decimals = max(0, (f["decimals"]?.asDouble() ?: 0.0).toInt())
            // Always US-locale grouping and half-even rounding.
            val pattern = if (decimals > 0) "#,##0." + "0".repeat(decimals) else "#,##0"
            // With decimals=2 the pattern is "#,##0.00", and 1234.5 formats as "1,234.50". With
            // decimals=0 and half-even rounding, 2.5 formats as "2".
            val df = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US)).apply {
                roundingMode = RoundingMode.HALF_EVEN
            }
            val number = df.format(node.getDouble("value", 0.0))
            "${f["prefix"]?.asString() ?: ""}$number${f["suffix"]?.asString() ?: ""}"
        } else when (val t = node.props["text"]) {
            is StringValue -> t.s
            is DoubleValue -> if (t.value == t.value.toLong().toDouble() && kotlin.math.abs(t.value) < 1e15) t.value.toLong().toString() else t.value.toString()
            else -> ""
        }

        // Per-node outline cache -- built once, invalidated only when the rendered string
        // changes.
        var outline = node.outline
        // The cached layout keeps font, size, width and alignment from when it was built, so
        // changing them while the text stays the same reuses the old layout.
        if (outline == null || outline.text != text) {
            val fontSize = def["size"]?.asDouble() ?: 14.0
            val weight = def["weight"]?.asDouble() ?: 400.0
            val fontName = def["font"]?.asString() ?: "body"
            val italic = def["italic"]?.asBoolean() ?: false
            val tracking = def["tracking"]?.asDouble() ?: 0.0
            val w = def["w"]?.asDouble()?.takeIf { it > 0 }
            val face = FontLoader.typeface(fontName, fontSize, weight, italic)

            val lines = mutableListOf<String>()
            // Greedy word wrap applies only to text nodes with w>0, so counters never wrap. The
            // first word of a line is always accepted, which means a word wider than w sits alone
            // on an overflowing line. An empty input line stays as an empty line.
            for (raw in text.split("\n")) {
                if (w != null && type == "text") {
                    var line = ""
                    for (word in raw.split(" ")) {
                        val candidate = if (line.isEmpty()) word else "$line $word"
                        if (line.isNotEmpty() && FontLoader.measureWidth(candidate, face, fontSize, tracking) > w) {
                            lines.add(line); line = word
                        } else line = candidate
                    }
                    lines.add(line)
                } else lines.add(raw)
            }
            val lineHeight = (def["lineHeight"]?.asDouble() ?: 1.3) * fontSize
            val align = def["align"]?.asString() ?: "center"
            val alignW = w ?: 0.0
            // With start alignment the line's left edge is at -w/2, and with end alignment its
            // right edge is at +w/2. Without w, every alignment anchors at x=0.
            val xOffset = when (align) { "start" -> -alignW / 2; "end" -> alignW / 2; else -> 0.0 }
            // By default the block is centred vertically on the origin: 3 lines at size 14
            // (lineHeight 18.2) put the first line's centre at -18.2. With top alignment, the
            // first line's centre sits half a line below the origin.
            val yOffset = if (def["valign"]?.asString() == "top") lineHeight / 2 else -((lines.size - 1) * lineHeight) / 2
            // Widest line width; the result is not used.
            lines.maxOfOrNull { FontLoader.measureWidth(it, face, fontSize, tracking) }
            // These per-line values from textLength are the units the reveal budget counts in and
            // spends line by line.
            val widths = lines.map { textLength(it) }
            outline = TextOutline(text, lines, widths, lineHeight, fontSize, face, tracking, align, xOffset, yOffset)
            node.outline = outline
        }

        // Characters still to reveal across all lines; Int.MAX_VALUE means no limit.
        val fontSize = outline.fontSize
        val widths = outline.widths
        // A text node gets a budget equal to the sum of line widths times reveal, clamped to 0..1
        // and rounded. Counters get no limit.
        var budget: Int = if (type == "text") {
            val total = widths.sum()
            (total * max(0.0, min(1.0, node.getDouble("reveal", 1.0)))).roundToInt()
        } else Int.MAX_VALUE

        textPaint.typeface = outline.typeface
        textPaint.textSize = fontSize.toFloat()
        textPaint.color = color.resolve(alpha)
        // Android letterSpacing is in ems, so tracking is divided by font size: tracking 1.4 at
        // size 14 gives 0.1.
        textPaint.letterSpacing = if (fontSize > 0) (outline.tracking / fontSize).toFloat() else 0f
        textPaint.isUnderlineText = def["underline"]?.asBoolean() ?: false
        textPaint.isStrikeThruText = def["strike"]?.asBoolean() ?: false
        textPaint.textAlign = Paint.Align.LEFT
        // drawText's y is the baseline: vertically center each line's ascent-to-descent box on
        // the line's nominal center.
        val fm = textPaint.fontMetrics
        // fontMetrics ascent is negative. For example, ascent -11 and descent 3 give a shift of 4.
        val baselineShift = (-fm.ascent - fm.descent) / 2f
        outline.lines.forEachIndexed { index, rawLine ->
            var line0 = rawLine
            // The line is cut at grapheme-cluster boundaries so that surrogate pairs and combining
            // marks stay whole. If the line has fewer clusters than the budget, ok becomes false
            // and the whole line is kept. The budget then drops by this line's width, and a budget
            // at or below zero empties every later line.
            if (budget != Int.MAX_VALUE) {
                val take = max(0, budget)
                if (take <= 0) line0 = ""
                else {
                    val chars = BreakIterator.getCharacterInstance(); chars.setText(line0)
                    var idx = 0; var ok = true
                    repeat(take) { 
                        val next = chars.next()
						if (next == BreakIterator.DONE) { ok = false; return@repeat }
						idx = next
					} 
                    if (ok) line0 = line0.substring(0, idx)
                }
                if (budget != Int.MAX_VALUE) budget -= widths[index].toInt()
            }
            if (line0.isEmpty()) {
                return@forEachIndexed
            }
            val w = textPaint.measureText(line0)
            val baseline = outline.yOffset + outline.lineHeight * index
            // Start alignment draws from xOffset, end alignment ends the line at xOffset, and
            // centre alignment centres the measured width on it.
            val ax = if (outline.align == "start") outline.xOffset else outline.xOffset - (if (outline.align == "end") w else w / 2)
            canvas.drawText(line0, ax.toFloat(), (baseline + baselineShift).toFloat(), textPaint)
        }
    }

    /**
     * A missing or zero strokeWidth falls back to strokeDefault. Rect, ellipse and circle pass 0,
     * so they stroke only with an explicit width, while paths default to 2.
     */
    private fun drawPathShape(path: Path, node: SceneNode, doc: SceneDocument, canvas: Canvas, alpha: Double,
                              strokeDefault: Double, round: Boolean) {
        doc.colorOf(node.props["fill"])?.let {
            fillPaint.color = it.resolve(alpha); canvas.drawPath(path, fillPaint)
        }
        val sw = node.props["strokeWidth"]?.asDouble().let { if (it == null || it == 0.0) strokeDefault else it }
        if (sw > 0) doc.colorOf(node.props["stroke"])?.let {
            canvas.drawPath(path, configureStroke(node, it.resolve(alpha), sw, round))
        }
    }

    /**
     * The result goes out through hit.element, and each later match overwrites an earlier one, so
     * among siblings the last one listed wins. The matrix is built as translate, then rotate, then
     * scale, matching drawNode, and preConcat applies it in the parent's local space.
     */
    fun findHitNode(
        ids: Set<String>,
        x: Double, y: Double, hit: Ref.ObjectRef<String?>,
        node: SceneNode, matrix: Matrix,
        activeHit: String?
    ) {
        val opacity = node.getDouble("opacity", 1.0)
        val type = node.type
        val id = node.id
        // The nearest ancestor or self whose id is in ids is the reported hit, so a click on a
        // child reports its tagged group.
        val curHit = if (id != null && ids.contains(id)) id else activeHit
        // A nearly invisible node and its whole subtree are skipped, unless the node's own id is
        // one of the tagged ids.
        if (opacity <= 0.01 && (id == null || curHit != id)) return
        val s = node.getDouble("scale", 1.0)
        // A zero scale collapses the shape to a point, so nothing can be hit.
        if (s == 0.0) return
        val local = Matrix(matrix)
        val rt = Matrix().apply {
            setTranslate(node.getDouble("x", 0.0).toFloat(), node.getDouble("y", 0.0).toFloat())
            preRotate(node.getDouble("rotate", 0.0).toFloat())
            preScale((s * node.getDouble("scaleX", 1.0)).toFloat(), (s * node.getDouble("scaleY", 1.0)).toFloat())
        }
        local.preConcat(rt)
        if (type == "group") { for (c in node.children) findHitNode(ids, x, y, hit, c, local, curHit); return }
        // A leaf with no tagged ancestor and no tag of its own has nothing to report.
        if (curHit == null) return
        val shapePath = when (type) {
            "rect", "image" -> Path().also { it.addRect(boundsRect(node.getDouble("w", 0.0), node.getDouble("h", 0.0)), Path.Direction.CW) }
            "ellipse" -> Path().also { it.addOval(boundsRect(node.getDouble("w", 0.0), node.getDouble("h", 0.0)), Path.Direction.CW) }
            "circle" -> { val r = node.getDouble("r", 0.0); Path().also { it.addOval(boundsRect(2 * r, 2 * r), Path.Direction.CW) } }
            "icon" -> buildPath(node)
            "path" -> buildPath(node)
            else -> null
        } ?: return
        val transformed = Path().also { shapePath.transform(local, it) }
        // Stroke band in world units: the declared stroke width times the matrix's mean
        // axis scale, never thinner than 14.
        val sw = node.props["strokeWidth"]?.asDouble() ?: 0.0
        val mv = FloatArray(9).also { local.getValues(it) }
        // The mean axis scale is taken from the lengths of the matrix columns. With a uniform
        // scale of 2, sw=10 gives a band of 20, while sw=2 gives 4 and is raised to 14.
        val scaleMag = max(14.0, sw * ((kotlin.math.hypot(mv[0].toDouble(), mv[3].toDouble())
                + kotlin.math.hypot(mv[1].toDouble(), mv[4].toDouble())) / 2))
        // The interior is tested first. The stroke band then lets open or fill-less paths, and
        // points just outside an edge, still count as hits.
        if (pathContains(transformed, x, y)) { hit.element = curHit; return }
        roundStrokePaint.strokeWidth = scaleMag.toFloat()
        val band = Path().also { roundStrokePaint.getFillPath(transformed, it) }
        if (pathContains(band, x, y)) hit.element = curHit
    }

    /**
     * The built Path is cached on the node and returned from then on, so later changes to
     * node.path are not seen. It returns null when the node has no path data.
     */
    private fun buildPath(node: SceneNode): Path? {
        node.androidPath?.let { return it }
        val data = node.path ?: return null
        val path = Path()
        for (seg in data.segments) when (seg) {
            is Move -> path.moveTo(seg.point.x.toFloat(), seg.point.y.toFloat())
            is Line -> path.lineTo(seg.point.x.toFloat(), seg.point.y.toFloat())
            is Quad -> path.quadTo(seg.control.x.toFloat(), seg.control.y.toFloat(), seg.point.x.toFloat(), seg.point.y.toFloat())
            is Cubic -> path.cubicTo(seg.c1.x.toFloat(), seg.c1.y.toFloat(),
                seg.c2.x.toFloat(), seg.c2.y.toFloat(), seg.point.x.toFloat(), seg.point.y.toFloat())
            ClosePath -> path.close()
        }
        node.androidPath = path
        return path
    }

    /** Reuses one mutable stroke Paint and just re-sets color/width/caps/dash per call.
     *  Invalid dash patterns (a negative entry, or a non-positive total) draw a solid line. */
    private fun configureStroke(node: SceneNode, color: Int, width: Double, round: Boolean): Paint {
        val p = strokePaint
        p.color = color
        p.strokeWidth = width.toFloat()
        val def = node.data
        // A `cap` entry overrides the cap; default is "round" for round strokes, "butt" otherwise.
        val capKey = def["cap"]?.asString() ?: if (round) "round" else "butt"
        p.strokeCap = when (capKey) {
            "round" -> Paint.Cap.ROUND
            "square" -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
        // Round strokes join round, and others use miter joins up to a limit of 10.
        p.strokeJoin = if (round) Paint.Join.ROUND else Paint.Join.MITER
        p.strokeMiter = 10f
        val rawDash = def["dash"]?.asList()?.mapNotNull { it.asDouble() }?.map { it.toFloat() }
            ?: emptyList()
        val pattern = when {
            rawDash.isEmpty() -> null
            rawDash.any { it < 0f } -> null // invalid -- treat as solid line
            else -> rawDash.sum().takeIf { !(it <= 0f) }?.let {
                // DashPathEffect needs an even count, so an odd list is repeated: [5, 2, 1]
                // becomes [5, 2, 1, 5, 2, 1].
                val even = if (rawDash.size % 2 == 1) rawDash + rawDash else rawDash
                DashPathEffect(even.toFloatArray(), 0f)
            }
        }
        p.pathEffect = pattern
        return p
    }
}
