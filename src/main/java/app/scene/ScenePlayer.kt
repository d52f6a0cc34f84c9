/*
 * Drives one scene through its steps. goToStep clears the gate and UI state. For the immediate
 * next step it applies the document's pending work; otherwise it resets every node from its
 * initial props and replays the earlier steps without animation. It then plays the step's enter
 * timeline and opens a find or choose gate, or schedules an auto-advance. playTimeline turns
 * actions into PropertyTracks queued in the document, and runPending feeds frame times to step,
 * which writes tweened values into node props. Each refresh bumps version so draw re-renders, and
 * hint and auto-advance runnables on the main handler are cancelled on every step change and in
 * destroy.
 */
package app.scene

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.graphics.Matrix
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import gate.GateState
import kotlin.jvm.internal.Ref
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/** State machine for one scene: timeline + step/gate progression, compose-observable state, and
 *  the feedback channel. */
class ScenePlayer(root: JsonValue, manual: Boolean) {
    /**
     * Title and meta fall back to empty strings when absent.
     */
    val title: String = root["title"]?.asString() ?: ""
    val meta: String = root["meta"]?.asString() ?: ""
    /**
     * Entries that are not objects are dropped, and a missing steps key gives an empty list.
     */
    val steps: List<Map<String, JsonValue>> = root["steps"].toMapList()

    internal val document = SceneDocument(root)
    internal val manual = manual

    /**
     * Starts at -1, so the first goToStep(0, true) counts as moving to the next step.
     */
    internal val stepIndex = mutableIntStateOf(-1)
    internal val caption = mutableStateOf("")
    internal val prompt = mutableStateOf<String?>(null)
    internal val progress = mutableStateOf("")
    internal val choices = mutableStateOf<List<Choice>>(emptyList())
    internal val answered = mutableStateOf(false)
    internal val feedback = mutableStateOf<Feedback?>(null)
    internal val gateOpen = mutableStateOf(false)
    internal val hasPending = mutableStateOf(false)
    /**
     * A counter bumped by refresh and goToStep; draw reads it so each bump triggers a redraw.
     */
    internal val version = mutableIntStateOf(0)

    /**
     * The open gate of the current step; it is null when the step has none.
     */
    var gate: GateState? = null
    var advancing = false
    val mainHandler = Handler(Looper.getMainLooper())
    var hintRunnable: Runnable? = null
    var stepRunnable: Runnable? = null

    /** Once the open gate is solved its choices stay as they are; until then Next is held. */
    internal val choicesLocked = derivedStateOf { answered.value }
    /**
     * True only while a gate is open and not yet answered.
     */
    internal val nextDisabled = derivedStateOf { gateOpen.value && !answered.value }

    /**
     * Because stepIndex is -1, index 0 equals stepIndex + 1, so this takes the applyPending path
     * rather than a rebuild.
     */
    init {
        goToStep(0, true)
    }

    /**
     * Passing null removes every posted runnable and message. Replacing the pending list lets
     * runPending's loop end at its next check.
     */
    fun destroy() {
        mainHandler.removeCallbacksAndMessages(null)
        hintRunnable = null; stepRunnable = null
        document.pendingTracks = ArrayList()
    }

    /**
     * Swaps the palette and refreshes so the next draw resolves colours with it.
     */
    fun applyTheme(dark: Boolean) {
        document.activePalette = if (dark) document.darkPalette else document.lightPalette
        refresh()
    }

    fun jumpTo(index: Int) {
        // Only the immediately following step animates. From step 2, a jump to 3 animates, while a
        // jump to 5 or 1 rebuilds from the initial state.
        if (index != stepIndex.intValue) goToStep(index, index == stepIndex.intValue + 1)
    }

    /**
     * At step 0 the target index is -1, which goToStep rejects.
     */
    fun back() = goToStep(stepIndex.intValue - 1, false)

    /** Next, or on the last step Done, which hands over to [onDone]. */
    fun next(onDone: () -> Unit) {
        // With no steps, size - 1 is -1, so onDone runs at once.
        if (stepIndex.intValue >= steps.size - 1) onDone() else advance()
    }

    fun choose(choice: Choice) {
        // choice.id is the index into g.options, which is the possibly shuffled order from
        // goToStep.
        val g = gate ?: return
        val option = g.options.getOrNull(choice.id) ?: return
        // Ignores solved gates and choices already marked, so each option is judged once.
        if (g.solved || choice.state != ChoiceState.IDLE) return
        // Only an explicit true counts as correct; a missing flag makes the option wrong.
        val right = option["correct"]?.asBoolean() == true
        choices.value = choices.value.map {
            if (it.id == choice.id) it.copy(state = if (right) ChoiceState.CORRECT else ChoiceState.WRONG) else it
        }
        showFeedback(option["feedback"]?.asString(), right)
        // The option's then timeline plays for wrong answers too. Only a right answer solves the
        // gate, so other choices stay open after a miss.
        playTimeline(option["then"].toMapList(), null)
        if (right) solve(g)
    }

    /** A tap at scene coordinates: on an open find gate, a target not found yet counts. */
    fun tapAt(x: Double, y: Double) {
        val g = gate ?: return
        // Only an unsolved find gate reacts to taps.
        if (g.solved || g.map["kind"]?.asString() != "find") return
        val targets = g.map["targets"].toMapList()
        // Ids of targets not found yet, so tapping a found target again does nothing.
        val ids = targets.mapNotNull { it["id"]?.asString() }.filter { it !in g.found }.toSet()
        // hit.element stays null unless findHitNode stores an id in it. The camera and every root
        // child are searched, each starting from an identity Matrix.
        val hit = Ref.ObjectRef<String?>()
        for (node in listOf(document.camera) + document.rootChildren) {
            VectorRenderer.findHitNode(ids, x, y, hit, node, Matrix(), null)
        }
        val id = hit.element ?: return
        g.found += id
        // For example, the second of three targets shows "2 / 3".
        progress.value = "${g.found.size} / ${targets.size}"
        // first always matches, since the id came from these targets.
        playTimeline(targets.first { it["id"]?.asString() == id }["then"].toMapList(), null)
        // When the last target is found, the gate is solved and then the gate's own then timeline
        // plays.
        if (g.found.size == targets.size) {
            solve(g)
            playTimeline(g.map["then"].toMapList(), null)
        }
    }

    private fun solve(g: GateState) {
        // Setting answered locks the choices and frees Next through the derived states. Any
        // pending hint is cancelled.
        g.solved = true
        answered.value = true
        cancelCallback(hintRunnable); hintRunnable = null
    }

    /** Draws the scene scaled to the canvas; reading version redraws it on every change. */
    fun draw(scope: DrawScope, doc: SceneDocument) {
        // Read only to register the dependency.
        version.intValue
        val canvas = scope.drawContext.canvas.nativeCanvas
        // save and restoreToCount keep the scaling from leaking into later drawing.
        val count = canvas.save()
        // For example, a 1080-wide canvas and a 540-wide document scale by 2.
        canvas.scale((scope.size.width / doc.canvasWidth).toFloat(), (scope.size.height / doc.canvasHeight).toFloat())
        // The background is filled only when colorOf resolves it.
        doc.colorOf(StringValue(doc.background))?.let { canvas.drawColor(it.resolve(1.0)) }
        for (node in listOf(doc.camera) + doc.rootChildren) VectorRenderer.drawNode(node, doc, canvas, 1.0)
        canvas.restoreToCount(count)
    }

    /** The frame loop: plays the queued tracks until none is left. Time follows the frames. */
    suspend fun runPending() {
        // The offset is fixed on the first frame as uptime minus frame time, which moves frame
        // times onto the uptime clock used for track start times. For example, frame 5000 at
        // uptime 12000 gives offset 7000, so frame 5016 becomes 12016.
        var offset: Long? = null
        // Tracks added while this loop runs keep it going; it ends once the list is empty.
        while (document.pendingTracks.isNotEmpty()) {
            val frame = withFrameMillis { it }
            val start = offset ?: (SystemClock.uptimeMillis() - frame).also { offset = it }
            step((frame + start).toDouble())
        }
    }

    private fun step(now: Double) {
        // Iterates a copy because tracks are removed here, and completion callbacks may queue new
        // ones.
        for (t in ArrayList(document.pendingTracks)) {
            // Tracks not yet due are skipped, except completed ones, which still have to be
            // removed.
            if (now < t.startTime && !t.completed) continue
            // begin runs once, on the first due frame, so start values are read then and not when
            // the track was scheduled.
            if (!t.hasStarted) { t.hasStarted = true; begin(t) }
            // For example, start 1000, duration 400 and now 1100 give f = 0.25. A zero duration or
            // a completed track jumps straight to 1.
            val f = if (t.duration <= 0.0 || t.completed) 1.0 else minOf(1.0, (now - t.startTime) / t.duration)
            if (f < 1.0) { tween(t, f); continue }
            document.pendingTracks.remove(t)
            // A track already completed is removed without writing a final value or firing its
            // callback again.
            if (t.completed) continue
            val base = t.baseValue
            // OSC and BUMP end by restoring the base value; TO and ALONG write their final
            // keyframe.
            if (t.kind == AnimationKind.OSC || t.kind == AnimationKind.BUMP) { if (base != null) t.node.props[t.property] = DoubleValue(base) }
            else SceneDocument.applyKeyframe(t)
            t.complete()
        }
        // Runs once per frame, after every track has been stepped.
        refresh()
    }

    private fun begin(t: PropertyTrack) {
        // The live property value at the moment the track begins.
        val from = t.node.props[t.property]
        when (t.kind) {
            AnimationKind.TO -> {
                // The provider is evaluated once and then cleared, so the target is fixed from
                // here on.
                t.valueProvider?.let { t.value = it(); t.valueProvider = null }
                val to = t.value
                // A missing start value falls back to the target, so the property holds steady.
                // For a colour, a null from colorOf on either end means tween writes nothing.
                if (to is DoubleValue) { t.fromValue = from?.asDouble() ?: to.value; t.toValue = to.value }
                else { t.fromColor = document.colorOf(from); t.toColor = document.colorOf(to) }
            }
            AnimationKind.OSC, AnimationKind.BUMP ->
                t.baseValue = from?.asDouble() ?: SceneDocument.defaultProps[t.property]?.asDouble() ?: 0.0
            AnimationKind.ALONG -> {}
        }
    }

    private fun tween(t: PropertyTrack, f: Double) {
        val props = t.node.props
        // The eased value is used only by TO and ALONG; OSC and BUMP use the raw f.
        val e = ease(t.ease, f)
        val base = t.baseValue ?: 0.0
        when (t.kind) {
            AnimationKind.TO -> {
                val a = t.fromColor; val b = t.toColor
                // Colours blend each channel linearly by the eased fraction.
                if (t.value is DoubleValue) props[t.property] = DoubleValue(t.fromValue + (t.toValue - t.fromValue) * e)
                else if (a != null && b != null) props[t.property] = ColorValue(
                    SceneColor(a.red + (b.red - a.red) * e, a.green + (b.green - a.green) * e, a.blue + (b.blue - a.blue) * e, a.alpha + (b.alpha - a.alpha) * e)
                )
            }
            // A sine of frequency cycles over the duration, damped by (1 - f) so it ends at base.
            // For example, amplitude 10, frequency 2 and f 0.125 give base + 8.75.
            AnimationKind.OSC -> props[t.property] = DoubleValue(base + t.amplitude * sin(2 * PI * t.frequency * f) * (1 - f))
            // A single half-sine swell. With amplitude 0.2, f 0.5 gives base × 1.2, and f 1
            // returns to base.
            AnimationKind.BUMP -> props[t.property] = DoubleValue(base * (1 + t.amplitude * sin(PI * f)))
            // Moves the node along the path from pathFrom to pathTo, setting rotate from the
            // tangent when orient is on. It does nothing when no path is set.
            AnimationKind.ALONG -> t.path?.let { curve ->
                val at = t.pathFrom + (t.pathTo - t.pathFrom) * e
                val point = SceneDocument.pointAlongPath(curve, at)
                props["x"] = DoubleValue(point.x); props["y"] = DoubleValue(point.y)
                if (t.orient) props["rotate"] = DoubleValue(SceneDocument.tangentAngle(curve, at) + t.orientOffset)
            }
        }
    }

    fun scheduleHint(map: Map<String, JsonValue>) {
        // Any earlier hint timer is dropped before a new one is scheduled.
        cancelCallback(hintRunnable); hintRunnable = null
        // No hint is scheduled when the delay is missing or not positive, or when there is no hint
        // timeline.
        val after = map["hint_after_ms"]?.asDouble() ?: return
        if (after <= 0.0) return
        val hint = map["hint"] ?: return
        hintRunnable = Runnable {
            hintRunnable = null
            playTimeline(hint.toMapList(), null)
        }
        mainHandler.postDelayed(hintRunnable!!, after.toLong())
    }

    /**
     * Ignores null.
     */
    fun cancelCallback(runnable: Runnable?) { if (runnable != null) mainHandler.removeCallbacks(runnable) }

    fun goToStep(index: Int, animate: Boolean) {
        // An out-of-range index leaves all state untouched.
        if (index < 0 || index >= steps.size) return
        cancelCallback(hintRunnable); hintRunnable = null
        cancelCallback(stepRunnable); stepRunnable = null
        gate = null; gateOpen.value = false
        prompt.value = null; progress.value = ""; choices.value = emptyList()
        answered.value = false; feedback.value = null

        // Only a move to the immediate next step may animate; anything else rebuilds.
        if (animate && index == stepIndex.intValue + 1) {
            document.applyPending()
        } else {
            // Rebuild the base state, then replay every earlier step's `enter` and its gate's
            // correct `then` without animation.
            document.flushActions()
            for (node in document.nodesById.values) {
                // Copies the initial props so later actions mutate the node's live map, not the
                // stored initial state.
                node.props = HashMap(node.initialProps)
                val tx = node.props["x"]?.asNumber() ?: 0.0
                val ty = node.props["y"]?.asNumber() ?: 0.0
                val ts = node.props["scale"]?.asNumber() ?: 1.0
                // The transform is rebuilt from x, y and scale, which default to 0, 0 and 1.
                node.transform = Transform(tx, ty, ts)
            }
            // The camera's props are reset as well.
            document.camera.props = HashMap(document.camera.initialProps)
            // Going to step 3 replays steps 0, 1 and 2. A find gate replays every target's then
            // plus the gate's then, and a choose gate replays the first correct option's then.
            for (i in 0 until index) {
                document.scheduleActions(steps[i]["enter"].toMapList())
                val gate = steps[i]["gate"]?.asMap()
                document.scheduleActions(
                    if (gate != null) {
                        when (gate["kind"]?.asString()) {
                            "find" -> (gate["targets"]?.asList() ?: emptyList()).flatMap { it["then"].toMapList() } +
                                    gate["then"].toMapList()
                            "choose" -> (gate["options"]?.asList() ?: emptyList())
                                .find { it["correct"]?.asBoolean() == true }
                                ?.get("then").toMapList()
                            else -> emptyList()
                        }
                    } else emptyList(),
                )
            }
        }

        // Set before the enter timeline plays, so the auto-advance check below compares against
        // this index.
        stepIndex.intValue = index
        val step = steps[index]
        caption.value = step["caption"]?.asString() ?: ""
        // Work that waits until the step's `enter` timeline has finished.
        val afterEnter = mutableListOf<() -> Unit>()
        // In manual mode playTimeline runs the callback synchronously, so entered is already true
        // when the gate code below runs; otherwise work is queued in afterEnter.
        var entered = false
        playTimeline(step["enter"].toMapList()) {
            entered = true
            afterEnter.forEach { it() }
        }

        val gate = step["gate"]?.asMap()
        if (gate != null) {
            // A fresh GateState on each entry starts with nothing found and unsolved.
            val g = GateState(gate)
            this.gate = g
            gateOpen.value = true
            when (gate["kind"]?.asString()) {
                "find" -> {
                    prompt.value = gate["prompt"]?.asString() ?: ""
                    val targets = gate["targets"].toMapList()
                    progress.value = "0 / ${targets.size}"
                    // The hint timer starts only after the enter timeline finishes.
                    val block: () -> Unit = { scheduleHint(gate) }
                    if (entered) block() else afterEnter.add(block)
                }
                "choose" -> {
                    gate["prompt"]?.asString()?.let { prompt.value = it; progress.value = "" }
                    var opts = gate["options"].toMapList()
                    // The shuffled order is stored in g.options, so choice ids index it.
                    if (gate["shuffle"]?.asBoolean() == true) opts = opts.shuffled()
                    g.options = opts
                    choices.value = opts.mapIndexed { i, o ->
                        Choice(i, o["label"]?.asString() ?: "", ChoiceState.IDLE)
                    }
                }
            }
        } else if (step["advance"]?.asString() == "auto" && !manual) {
            // Defaults to 700 ms.
            val delay = (step["after_ms"]?.asDouble() ?: 700.0).toLong()
            val auto: () -> Unit = {
                val next = Runnable {
                    stepRunnable = null
                    // Does nothing if the player has already left this step.
                    if (stepIndex.intValue == index) goToStep(index + 1, true)
                }
                stepRunnable = next
                mainHandler.postDelayed(next, delay)
            }
            if (entered) auto() else afterEnter.add(auto)
        }
        // Bumped so draw and readers of version see the new step.
        version.intValue += 1
    }

    // Mid-gate: play the gate's hint. Between beats: advance.
    fun advance() {
        // An unsolved gate without a hint makes Next do nothing, and on the last step nothing
        // happens either.
        val g = gate
        if (g != null && !g.solved) {
            val hint = g.map["hint"]
            if (hint != null) { playTimeline(hint.toMapList(), null); return }
        } else if (stepIndex.intValue < steps.size - 1) goToStep(stepIndex.intValue + 1, true)
    }

    // Plays actions: instantly in manual mode, otherwise as tracks; the callback fires once they
    // have all finished.
    fun playTimeline(list: List<Map<String, JsonValue>>, callback: (() -> Unit)?) {
        // One base time for the whole list, so each track's delay is an offset from the same
        // moment.
        val base = SystemClock.uptimeMillis().toDouble()
        val done: () -> Unit = { refresh(); callback?.invoke() }
        // Manual mode applies the actions at once and fires the callback synchronously.
        if (manual) {
            document.scheduleActions(list)
            done()
        } else {
            // One action may build zero or more tracks.
            val tracks = list.flatMap { document.buildActions(it) }
            if (tracks.isEmpty()) {
                done()
            } else {
                // A shared countdown: with 3 tracks, done runs when the third completes.
                val remaining = intArrayOf(tracks.size)
                for (t in tracks) {
                    t.startTime = base + t.delay
                    t.onComplete = { if (--remaining[0] == 0) done() }
                    (if (document.paused) document.pausedTracks else document.pendingTracks).add(t)
                }
            }
        }
        // Updates hasPending so the frame loop can be started for the new tracks.
        refresh()
    }

    fun showFeedback(text: String?, good: Boolean) {
        // Null or empty text leaves the current feedback as it is.
        if (text.isNullOrEmpty()) return
        feedback.value = Feedback(text, good)
    }

    fun refresh() {
        val has = document.pendingTracks.isNotEmpty()
        // Writes only on change, so readers of hasPending are not invalidated every frame.
        if (has != hasPending.value) hasPending.value = has
        version.intValue += 1
    }

    companion object {
        /**
         * Drops non-object entries and turns a null or non-list value into an empty list.
         */
        private fun JsonValue?.toMapList(): List<Map<String, JsonValue>> =
            this?.asList()?.mapNotNull { it.asMap() } ?: emptyList()
    }
}

/** The eased fraction of a track that is [f] of the way through. */
private fun ease(name: String, f: Double): Double = when (name) {
    "linear" -> f
    "in" -> f * f * f
    "inOut" -> if (f < 0.5) 4 * f * f * f else 1 - (-2 * f + 2).pow(3) / 2
    "outBack" -> 1 + 2.70158 * (f - 1).pow(3) + 1.70158 * (f - 1).pow(2)
    else -> 1 - (1 - f).pow(3)
}
