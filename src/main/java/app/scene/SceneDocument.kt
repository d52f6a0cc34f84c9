/*
 * Builds a renderable scene tree from parsed JSON and turns action descriptions into property
 * tracks that move it. Icons, light and dark palettes and prefabs are merged from a shared
 * "library" object and the document's own entries, with document entries winning. Prefabs are
 * expanded, and nodes marked as HUD become root children while the rest go under a synthetic
 * "camera" group. Every built node is registered in nodesById, which buildActions later uses to
 * resolve targets. scheduleActions, applyPending and flushActions drive tracks to their end
 * states, and colors are resolved through activePalette.
 */
package app.scene

import app.path.parsePath
import app.prefab.expandPrefabs
import app.prefab.orderNodes
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

class SceneDocument(json: JsonValue) {
    /**
     * Filled by buildNode as nodes are built. A repeated id logs a warning and the later node
     * replaces the earlier one.
     */
    val nodesById = HashMap<String, SceneNode>()
    /**
     * Synthetic group with id "camera" whose children are every node not flagged as HUD. It is
     * registered in nodesById after all of its descendants.
     */
    val camera: SceneNode

    /**
     * Holds only the HUD nodes. The camera group is not part of this list.
     */
    var rootChildren: List<SceneNode> = emptyList()

    /**
     * Falls back to 360 by 440 when the canvas block or a dimension is absent.
     */
    val canvasWidth = json.child("canvas")?.child("w")?.asDouble() ?: 360.0
    val canvasHeight = json.child("canvas")?.child("h")?.asDouble() ?: 440.0
    /**
     * Defaults to a palette reference, which parseColor resolves against activePalette.
     */
    val background = json.child("canvas")?.child("background")?.asString() ?: "\$bg"

    /**
     * Built-in icons, overlaid by library icons and then by document icons, so later sources win
     * for the same name.
     */
    val iconMap: HashMap<String, String>
    val lightPalette: HashMap<String, JsonValue>
    val darkPalette: HashMap<String, JsonValue>
    /**
     * parseColor reads only this map, so pointing it at darkPalette changes how every "$"
     * reference resolves.
     */
    var activePalette: HashMap<String, JsonValue>

    /**
     * applyPending and flushActions replace these lists with fresh ones rather than clearing them.
     */
    var pendingTracks = ArrayList<PropertyTrack>()
    var pausedTracks = ArrayList<PropertyTrack>()
    var loaded = false
    var paused = false

    /**
     * Booleans become 1.0 or 0.0 so they can animate as numbers. Objects, arrays and other kinds
     * give null, and callers then skip the key.
     */
    private fun toAnimationValue(value: JsonValue): AnimationValue? {
        return when (value) {
            is JsonNumber -> DoubleValue(value.value)
            is JsonString -> StringValue(value.value)
            is JsonBoolean -> DoubleValue(if (value.value) 1.0 else 0.0)
            else -> null
        }
    }

    /**
     * iconMap must be assigned before any buildNode call, because icon nodes look their names up
     * in it.
     */
    init {
        val library = json.child("library")?.asMap() ?: emptyMap()
        // Copies the companion map so overrides never alter the shared built-in icons.
        val icons = HashMap(iconPaths)
        library["icons"]?.asMap()?.forEach { (k, v) ->
            v.asString()?.let { icons[k] = it }
        }
        json.child("icons")?.asMap()?.forEach { (k, v) ->
            v.asString()?.let { icons[k] = it }
        }
        iconMap = icons

        val globalPalette = library["palette"]?.asMap() ?: emptyMap()
        val localPalette = json.child("palette")?.asMap() ?: emptyMap()
        val themeName = json.child("theme")?.asString()
        // A missing theme name, or a name not found under library "themes", leaves the theme layer
        // empty.
        val themeDef = themeName?.let { library["themes"]?.child(it)?.asMap() }

        // Both variants are merged up front, so switching themes needs no re-merge.
        lightPalette = mergePalette(globalPalette, themeDef ?: emptyMap(), localPalette, "light")
        darkPalette = mergePalette(globalPalette, themeDef ?: emptyMap(), localPalette, "dark")
        activePalette = lightPalette

        val prefabsMap = HashMap<String, JsonValue>()
        library["prefabs"]?.asMap()?.let { prefabsMap.putAll(it) }
        // Document prefabs are added last and replace library prefabs with the same name.
        json.child("prefabs")?.asMap()?.let { prefabsMap.putAll(it) }

        val rawNodes: List<JsonValue> = json.child("nodes")?.asList() ?: emptyList()
        val hydratedJsonNodes = expandPrefabs(rawNodes, prefabsMap)

        // Only a literal boolean true counts as HUD. A missing or non-boolean value sends the node
        // under the camera.
        val hudNodes = hydratedJsonNodes.filter { it["hud"]?.asBoolean() == true }
        val gameNodes = hydratedJsonNodes.filter { it["hud"]?.asBoolean() != true }

        // The camera's children are ordered by the group branch of buildNode. HUD nodes are
        // ordered here because no group contains them.
        camera = buildNode(mapOf("id" to JsonString("camera"), "type" to JsonString("group"), "children" to JsonArray(gameNodes.map { JsonObject(it) })))
        rootChildren = orderNodes(hudNodes).map { buildNode(it) }
    }

    /**
     * Props are layered: defaultProps first, then reveal for text, then animatable keys from data,
     * giving baseProps. "initial" entries go on top to give initialProps and the live props.
     * Groups recurse into their children before the group itself is registered.
     */
    fun buildNode(data: Map<String, JsonValue>): SceneNode {
        val id = data["id"]?.asString()
        val type = data["type"]?.asString() ?: "group"
        val node = SceneNode(id, type, data)

        val inherited = HashMap<String, AnimationValue>(defaultProps)
        if (type == "text") {
            // Text starts fully revealed, so only a type_on action hides it.
            inherited["reveal"] = DoubleValue(1.0)
        }

        // Only listed keys are copied. A value that cannot convert keeps the default, so {"x":
        // [1]} leaves x at 0.
        for (p in animatableKeys) {
            data[p]?.let { toAnimationValue(it)?.let { value -> inherited[p] = value } }
        }

        node.baseProps = inherited
        val initialState = HashMap<String, AnimationValue>(inherited)
        // Unlike the base layer, "initial" accepts any key, not just animatable ones.
        data["initial"]?.asMap()?.forEach {
            (k, v) -> toAnimationValue(v)?.let { value -> initialState[k] = value }
        }

        node.initialProps = initialState
        // A separate copy, so animation writes to props leave initialProps untouched.
        node.props = HashMap(initialState)
        // The transform starts from the base values, not from "initial"
        val x0 = inherited["x"]?.asDouble() ?: 0.0
        val y0 = inherited["y"]?.asDouble() ?: 0.0
        // Scale defaults to 1, matching defaultProps, in case "scale" was removed.
        val s0 = inherited["scale"]?.asDouble() ?: 1.0
        node.transform = Transform(x0, y0, s0)

        when (type) {
            "group" -> {
                // Child entries that are not objects are dropped.
                val children = data["children"]?.asList()?.mapNotNull { it.asMap() } ?: emptyList()
                val repeat = data["repeat"]?.asMap()
                // When "repeat" is present, its generated copies replace any explicit "children"
                // entirely.
                val finalChildren = if (repeat == null) { children } else {
                    // count is truncated toward zero and cols is at least 1. For example, count 5
                    // with cols 3 gives rows = ceil(5/3) = 2.
                    val count = (repeat["count"]?.asDouble() ?: 0.0).toInt(); val cols = Math.max(1, (repeat["cols"]?.asDouble() ?: 1.0).toInt())
                    val dx = repeat["dx"]?.asDouble() ?: 0.0; val dy = repeat["dy"]?.asDouble() ?: 0.0; val rows = Math.ceil(count.toDouble() / cols).toInt()
                    val template = repeat["template"]?.asMap() ?: emptyMap(); val expanded = ArrayList<Map<String, JsonValue>>()
                    // Lays the copies out on a grid centred on the group
                    for (i in 0 until count) {
                        val item = LinkedHashMap<String, JsonValue>(template); val idStr = if (id == null) "" else id
                        // Each copy's id is the group id, a dot and the index, so targets can
                        // address a single copy.
                        item["id"] = JsonString("$idStr.$i"); val col = i % cols; val row = i / cols
                        // Template x and y are overwritten. With cols 3 and dx 20, columns land at
                        // -20, 0 and 20. With rows 2 and dy 30, rows land at -15 and 15.
                        item["x"] = JsonNumber((col - (cols - 1) / 2.0) * dx); item["y"] = JsonNumber((row - (rows - 1) / 2.0) * dy)
                        expanded.add(item)
                    }
                    expanded
                }
                // Children are built and registered before this group, so their ids reach
                // nodesById first.
                node.children = orderNodes(finalChildren).map { buildNode(it) }
            }
            "icon" -> {
                // An unknown name only warns, and the path then falls back to the built-in "alert"
                // icon.
                val name = data["name"]?.asString() ?: ""; if (iconMap[name] == null) { sceneWarning("unknown icon $name") }
                // Icon paths are scaled by size/24 and shifted by -12 times that scale. Size 48
                // gives scale 2 and offset -24.
                val size = data["size"]?.asDouble() ?: 24.0; val scale = size / 24; val path = iconMap[name] ?: iconPaths.getValue("alert")
                // Every control point and end point of each segment goes through the same
                // transformPoint call, and ClosePath passes through unchanged.
                val raw = parsePath(path); val offset = -12 * scale
                node.path = PathData(raw.segments.map { seg ->
                    when (seg) {
                        is Move -> Move(PathData.transformPoint(scale, offset, scale, offset, seg.point))
                        is Line -> Line(PathData.transformPoint(scale, offset, scale, offset, seg.point))
                        is Quad -> Quad(PathData.transformPoint(scale, offset, scale, offset, seg.control), PathData.transformPoint(scale, offset, scale, offset, seg.point))
                        is Cubic -> Cubic(PathData.transformPoint(scale, offset, scale, offset, seg.c1), PathData.transformPoint(scale, offset, scale, offset, seg.c2), PathData.transformPoint(scale, offset, scale, offset, seg.point))
                        ClosePath -> ClosePath
                    }
                })
            }
            "path" -> { node.path = parsePath(data["d"]?.asString() ?: "") }
            "ellipse", "circle", "rect", "text", "image", "counter" -> {}
            else -> { sceneWarning("unknown node type $type") }
        }

        // The check runs after the whole subtree is built, so a child with the same id as its
        // parent is overwritten by the parent.
        if (id != null) { if (nodesById[id] != null) { sceneWarning("duplicate node id $id") }; nodesById[id] = node }
        return node
    }

    /**
     * Actions are stably sorted by delay, so equal delays keep input order. Each action's tracks
     * are then applied at once in delay order, jumping straight to end states without timing.
     */
    fun scheduleActions(actions: List<Map<String, JsonValue>>) {
        val sorted = actions.withIndex().sortedWith(compareBy { it.value["delay"]?.asDouble() ?: 0.0 })
        for (act in sorted) {
            val items = buildActions(act.value).withIndex().sortedWith(compareBy { it.value.delay })
            for (action in items) {
                applyKeyframe(action.value)
            }
        }
    }

    /**
     * Both lists are reset before any track completes, then every gathered track is completed.
     */
    fun flushActions() {
        val tracks = pendingTracks + pausedTracks
        pendingTracks = ArrayList()
        pausedTracks = ArrayList()
        tracks.forEach { it.complete() }
    }

    /**
     * A target ending in ".*" means the children of the named node. An unknown prefix yields no
     * targets and no warning, while an unknown plain id does warn.
     */
    fun buildActions(act: Map<String, JsonValue>): ArrayList<PropertyTrack> {
        val actions = ArrayList<PropertyTrack>()
        fun add(node: SceneNode, delay: Double, list: ArrayList<PropertyTrack>, property: String, value: () -> AnimationValue?, duration: Double, ease: String = "out", kind: AnimationKind = AnimationKind.TO, isFinal: Boolean = false) = addAction(node, delay, list, property, value, duration, ease, kind, isFinal)
        val targetId = act["target"]?.asString() ?: ""; val targets = if (targetId.endsWith(".*")) { nodesById[targetId.substring(0, targetId.length - 2)]?.children ?: emptyList() } else { nodesById[targetId]?.let { listOf(it) } ?: run { sceneWarning("unknown target $targetId"); emptyList() } }
        val stagger = act["stagger"]?.asDouble() ?: 0.0; val action = act["do"]?.asString() ?: ""
        // With stagger 80 and delay 100, the third target (i = 2) starts at 260.
        targets.forEachIndexed { i, node -> val delay = i * stagger + (act["delay"]?.asDouble() ?: 0.0); val plainMs = act["ms"]?.asDouble(); var ok = true
            when (action) {
                "fade_in" -> add(node, delay, actions, "opacity", { DoubleValue(1.0) }, plainMs ?: 300.0)
                "fade_out" -> add(node, delay, actions, "opacity", { DoubleValue(0.0) }, plainMs ?: 260.0)
                "slide_in" -> { val from = act["from"]?.asString() ?: "bottom"; val distance = act["distance"]?.asDouble() ?: 40.0
                    // from "left" with distance 40 gives dx -40 and dy 0. An unrecognised value
                    // gives no offset on either axis.
                    val dx = if (from == "left") -distance else if (from == "right") distance else 0.0; val dy = if (from == "top") -distance else if (from == "bottom") distance else 0.0
                    // Zero-length tracks set the start pose first. The value lambdas read
                    // baseProps when a track is applied, not when it is built.
                    add(node, delay, actions, "opacity", { DoubleValue(0.0) }, 0.0); add(node, delay, actions, "x", { DoubleValue((node.baseProps["x"]?.asDouble() ?: 0.0) + dx) }, 0.0); add(node, delay, actions, "y", { DoubleValue((node.baseProps["y"]?.asDouble() ?: 0.0) + dy) }, 0.0)
                    add(node, delay, actions, "opacity", { DoubleValue(1.0) }, 260.0); add(node, delay, actions, "x", { node.baseProps["x"] }, plainMs ?: 480.0, "out"); add(node, delay, actions, "y", { node.baseProps["y"] }, plainMs ?: 480.0, "out")
                }
                "pop_in" -> { add(node, delay, actions, "opacity", { DoubleValue(0.0) }, 0.0); add(node, delay, actions, "scale", { DoubleValue(0.0) }, 0.0); add(node, delay, actions, "opacity", { DoubleValue(1.0) }, 220.0); add(node, delay, actions, "scale", { node.baseProps["scale"] }, 480.0, "outBack") }
                "pop_out" -> { add(node, delay, actions, "opacity", { DoubleValue(0.0) }, 200.0); add(node, delay, actions, "scale", { DoubleValue(0.0) }, 260.0, "in") }
                "animate" -> { act["to"]?.asMap()?.forEach { (p, v) -> val value = toAnimationValue(v); add(node, delay, actions, p, { value }, plainMs ?: 400.0, act["ease"]?.asString() ?: "out", isFinal = true) } }
                "type_on" -> { add(node, delay, actions, "opacity", { DoubleValue(1.0) }, 0.0); add(node, delay, actions, "reveal", { DoubleValue(0.0) }, 0.0)
                    // Text is read from props now, not at apply time. cps 50 gives 20 ms per
                    // character, so 10 characters give 200 ms, raised to the 300 ms floor.
                    val text = (node.props["text"] as? StringValue)?.s ?: ""; val count = textLength(text); val cps = act["cps"]?.asDouble(); val msPerChar = if (cps != null) 1000 / cps else 28.0
                    add(node, delay, actions, "reveal", { DoubleValue(1.0) }, plainMs ?: Math.max(300.0, count * msPerChar), "linear") }
                "pulse" -> { add(node, delay, actions, "scale", { null }, plainMs ?: 420.0, "linear", AnimationKind.BUMP).also { it.amplitude = act["amp"]?.asDouble() ?: 0.08 } }
                "shake" -> { add(node, delay, actions, "x", { null }, 420.0, "linear", AnimationKind.OSC).also { it.amplitude = act["amp"]?.asDouble() ?: 7.0; it.frequency = 3.0 } }
                "buzz" -> { add(node, delay, actions, "rotate", { null }, 520.0, "linear", AnimationKind.OSC).also { it.amplitude = act["amp"]?.asDouble() ?: 4.0; it.frequency = 5.0 } }
                "move_along" -> { val path = act["path"]?.asString() ?: ""; val curve = nodesById[path]; if (curve == null) { sceneWarning("unknown path ${act["path"]?.asString() ?: "?"}") } else { val action = add(node, delay, actions, "x", { null }, plainMs ?: 1200.0, act["ease"]?.asString() ?: "inOut", AnimationKind.ALONG)
                    // Here "from" and "to" are fractions of path length, unlike the "to" map used
                    // by animate and set.
                    action.path = curve; action.orient = act["orient"]?.asBoolean() ?: false; action.orientOffset = act["orient_offset"]?.asDouble() ?: 0.0; action.pathFrom = act["from"]?.asDouble() ?: 0.0; action.pathTo = act["to"]?.asDouble() ?: 1.0 } }
                "set" -> { act["to"]?.asMap()?.forEach { (p, v) -> val value = toAnimationValue(v); add(node, delay, actions, p, { value }, 0.0, "out", isFinal = true) } }
                else -> { ok = false }
            }
            // Sits inside the per-target loop, so it warns once per target, and not at all when
            // there are no targets.
            if (!ok) sceneWarning("unknown action $action")
        }
        return actions
    }

    /**
     * Drops completed tracks and orders the rest by delay. OSC and BUMP tracks return to their
     * base value only once started, and other tracks jump to their end state. All of them end up
     * marked complete.
     */
    fun applyPending() {
        val pending = pendingTracks.filter { !it.completed }.sortedWith(compareBy { it.delay })
        pendingTracks = ArrayList()
        for (action in pending) {
            if (action.kind == AnimationKind.OSC || action.kind == AnimationKind.BUMP) { val base = action.baseValue; if (action.hasStarted && base != null) action.node.props[action.property] = DoubleValue(base) }
            else applyKeyframe(action)
            action.complete()
        }
    }

    /**
     * Plain numbers never name a color.
     */
    fun colorOf(value: AnimationValue?): SceneColor? {
        if (value == null) return null
        return when (value) {
            is ColorValue -> value.color
            is DoubleValue -> null
            is StringValue -> parseColor(0, value.s)
        }
    }

    /**
     * Accepts "#rrggbb", a "$name" palette reference, and an optional "/percent" alpha suffix.
     * "#ff8000/50" gives red 255, green 128, blue 0 and alpha 0.5, with channels kept on a 0–255
     * scale.
     */
    fun parseColor(depth: Int, value: String): SceneColor? {
        if (value == "none" || value.length == 0) return null
        val slash = value.indexOf('/'); var base = value; var alpha: Double? = null
        // A non-numeric suffix counts as 100 percent. A slash in the first position is not treated
        // as a suffix.
        if (slash > 0) { alpha = (value.substring(slash + 1).toDoubleOrNull() ?: 100.0) / 100; base = value.substring(0, slash) }
        val color: SceneColor = if (base.startsWith("\$")) {
            // Palette references may chain, but only a few levels deep
            if (depth > 4) return null
            // Recursion stops past depth 4, so cyclic references end as null. Alpha multiplies
            // through: "$accent/50" with accent "#112233/80" gives alpha 0.4.
            val ref = activePalette[base.substring(1)] ?: return null; val s = ref.asString() ?: return null; parseColor(depth + 1, s) ?: return null
        } else {
            // The first character is skipped whatever it is, and only the first six hex digits are
            // read. A malformed pair reads as 0.
            val hex = if (base.isEmpty()) "" else base.substring(1); if (hex.length < 6) return null
            SceneColor(parseHexPair(0, hex), parseHexPair(2, hex), parseHexPair(4, hex), 1.0)
        }
        val finalAlpha = alpha
        if (finalAlpha != null) return SceneColor(color.red, color.green, color.blue, finalAlpha * color.alpha)
        return color
    }

    companion object {
        @JvmField
        val animatableKeys = listOf("x", "y", "scale", "scaleX", "scaleY", "rotate", "opacity", "w", "h", "r", "fill", "stroke", "strokeWidth", "color", "draw", "value", "text", "reveal")
        @JvmField
        val paintKeys = setOf("fill", "stroke", "color")
        /**
         * Every node starts from these values before its own data is applied.
         */
        @JvmField
        val defaultProps = mapOf("x" to DoubleValue(0.0), "y" to DoubleValue(0.0), "scale" to DoubleValue(1.0), "scaleX" to DoubleValue(1.0), "scaleY" to DoubleValue(1.0), "rotate" to DoubleValue(0.0), "opacity" to DoubleValue(1.0))
        @JvmField
        val transformKeys = listOf("x", "y", "scale", "scaleX", "scaleY", "rotate", "opacity", "initial", "label", "z", "hud")
        @JvmField
        val identifierPattern = Regex("^[\\p{L}\\p{N}_]*$")

        // Theme variants are merged first, then the "fixed" entries of the theme and the local palette on top
        @JvmStatic
        fun mergePalette(all: Map<String, JsonValue>, theme: Map<String, JsonValue>, local: Map<String, JsonValue>, variant: String): HashMap<String, JsonValue> {
            // For the same key, local beats theme, and theme beats library within the variant. The
            // theme and local "fixed" entries then override every variant. The library palette has
            // no "fixed" layer here.
            val list = ArrayList<JsonValue?>()
            list.add(all[variant]); list.add(theme[variant]); list.add(local[variant])
            val map = HashMap<String, JsonValue>()
            for (item in list.mapNotNull { it?.asMap() }) map.putAll(item)
            val fixedList = ArrayList<JsonValue?>()
            fixedList.add(theme["fixed"]); fixedList.add(local["fixed"])
            for (item in fixedList.mapNotNull { it?.asMap() }) map.putAll(item)
            return map
        }

        @JvmStatic
        fun applyKeyframe(track: PropertyTrack) {
            val target = track.node; val property = track.property
            when (track.kind) {
                AnimationKind.TO -> {
                    // The provider runs only once, and its result is cached in value.
                    track.valueProvider?.let { track.value = it(); track.valueProvider = null }
                    // A null value removes the property, so the node falls back to whatever the
                    // renderer uses for a missing key.
                    track.value?.let { target.props[property] = it } ?: target.props.remove(property)
                    applyStaticPose(track)
                }
                AnimationKind.OSC, AnimationKind.BUMP -> { }
                AnimationKind.ALONG -> {
                    // The node is placed at pathTo. Its transform position is kept in step with
                    // props.
                    track.path?.let { curve ->
                        val point = pointAlongPath(curve, track.pathTo)
                        target.props["x"] = DoubleValue(point.x); target.props["y"] = DoubleValue(point.y)
                        target.transform = target.transform.copy(x = point.x, y = point.y)
                        if (track.orient) target.props["rotate"] = DoubleValue(tangentAngle(curve, track.pathTo) + track.orientOffset)
                    }
                }
            }
        }

        @JvmStatic
        fun applyStaticPose(track: PropertyTrack) {
            if (!track.isFinal) return; val value = track.value?.asDouble() ?: return; val target = track.node
            when(track.property) { "x" -> target.transform = target.transform.copy(x = value); "y" -> target.transform = target.transform.copy(y = value); "scale" -> target.transform = target.transform.copy(scale = value) }
        }

        @JvmStatic
        fun addAction(node: SceneNode, delay: Double, list: ArrayList<PropertyTrack>, property: String, value: () -> AnimationValue?, duration: Double, ease: String = "out", kind: AnimationKind = AnimationKind.TO, isFinal: Boolean = false): PropertyTrack {
            val action = PropertyTrack(node, property, value, duration, delay, ease, kind); action.isFinal = isFinal; list.add(action); return action
        }

        @JvmStatic
        fun tangentAngle(pathNode: SceneNode, t: Double): Double {
            // Samples 0.005 either side of t, clamped to 0..1, and returns degrees. Motion
            // straight along +y gives 90.
            val p0 = pointAlongPath(pathNode, Math.max(0.0, t - 0.005)); val p1 = pointAlongPath(pathNode, Math.min(1.0, t + 0.005))
            return Math.atan2(p1.y - p0.y, p1.x - p0.x) * 180.0 / Math.PI
        }

        @JvmStatic
        fun pointAlongPath(pathNode: SceneNode, t: Double): Point2D {
            val sampler = pathNode.pathSampler ?: PathSampler(pathNode.path ?: PathData.EMPTY).also { pathNode.pathSampler = it }
            val total = sampler.length; val lengths = sampler.cumulativeLengths; val points = sampler.points
            val local = if (points.isEmpty()) Point2D.ORIGIN else if (total <= 0.0) points[0] else {
                // t is clamped, so values outside 0..1 pin to the path's ends.
                val targetLen = Math.max(0.0, Math.min(1.0, t)) * total
                // Binary search over the cumulative segment lengths
                var lo = 0; var hi = lengths.size - 1
                // Finds the first index whose cumulative length is at least the target. With
                // lengths [0, 10, 30] and t 0.5, the target is 15, giving lo 2 and frac 0.25
                // between points 1 and 2.
                while (lo < hi) { val mid = (lo + hi) / 2; if (lengths[mid] < targetLen) lo = mid + 1 else hi = mid }
                // Index 0 means the target is at or before the first sample.
                if (lo == 0) points[0] else {
                    val prevIdx = lo - 1; val s0 = lengths[prevIdx]; val s1 = lengths[lo]; val p0 = points[prevIdx]; val p1 = points[lo]
                    val frac = if (s1 > s0) (targetLen - s0) / (s1 - s0) else 0.0
                    Point2D(p0.x + (p1.x - p0.x) * frac, p0.y + (p1.y - p0.y) * frac)
                }
            }
            // Applies the path node's own scale and position through getDouble. Its rotation is
            // not applied.
            val s = pathNode.getDouble("scale", 1.0); val kx = pathNode.getDouble("x", 0.0); val ky = pathNode.getDouble("y", 0.0)
            return Point2D(local.x * s + kx, local.y * s + ky)
        }

        @JvmStatic
        fun parseHexPair(i: Int, s: String): Double { return s.substring(i, i + 2).toIntOrNull(16)?.toDouble() ?: 0.0 }

        /**
         * The icon branch scales these drawings by size/24 and shifts them by -12 times that
         * scale. Keep the "alert" entry, because getValue throws when the fallback key is missing.
         */
        @JvmField
        val iconPaths = mapOf("parcel" to "M3 7.5l9-4.5 9 4.5v9l-9 4.5-9-4.5z M3 7.5l9 4.5 9-4.5 M12 12v9", "check" to "M5 12.5l4.5 4.5L19 7.5", "cross" to "M6 6l12 12M18 6L6 18", "card" to "M3 6h18v12H3z M3 10h18", "alert" to "M12 3l10 18H2z M12 10v5 M12 18v.5", "user" to "M12 12a4 4 0 1 0 0-8 4 4 0 0 0 0 8z M4 21a8 8 0 0 1 16 0", "gift" to "M3 9h18v4H3z M5 13v8h14v-8 M12 9v12 M12 9C10 5 6 5 6 7.5S9 9 12 9s6-.5 6-1.5S14 5 12 9", "cart" to "M3 4h2l2.5 11h11L21 7H6.5 M9 20h.01 M18 20h.01", "lock" to "M5 11h14v10H5z M8 11V8a4 4 0 0 1 8 0v3", "clock" to "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18z M12 7v5l3 2", "message" to "M4 5h16v11H9l-5 4z", "call" to "M5 4h4l2 5-2.5 1.5a11 11 0 0 0 5 5L15 13l5 2v4a2 2 0 0 1-2 2A16 16 0 0 1 3 6a2 2 0 0 1 2-2", "globe" to "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18z M3 12h18 M12 3a14 14 0 0 1 0 18 M12 3a14 14 0 0 0 0 18", "plane" to "M21 12l-8-3.5V4.5a1 1 0 0 0-2 0v4L3 12v2l8-2v4.5l-2 1.5v1.5l3-1 3 1V19l-2-1.5V12l8 2z", "star" to "M12 3l2.8 5.7 6.2.9-4.5 4.4 1 6.2L12 17.3 6.5 20.2l1-6.2L3 9.6l6.2-.9z", "heart" to "M12 20s-7-4.4-7-10a4 4 0 0 1 7-2.6A4 4 0 0 1 19 10c0 5.6-7 10-7 10z", "arrow" to "M5 12h14 M13 6l6 6-6 6", "info" to "M12 21a9 9 0 1 0 0-18 9 9 0 0 0 0 18z M12 11v5 M12 8v.5", "search" to "M11 18a7 7 0 1 0 0-14 7 7 0 0 0 0 14z M16 16l5 5", "hand" to "M9 11V5a1.5 1.5 0 0 1 3 0v6 M12 10.5V9a1.5 1.5 0 0 1 3 0v2 M15 11a1.5 1.5 0 0 1 3 0v3a6 6 0 0 1-6 6h-1a6 6 0 0 1-5-2.7L4 14a1.5 1.5 0 0 1 2.5-1.6L9 15", "chat" to "M4 5h16v11H9l-5 4z M8 9h8 M8 12h5")
    }
}
