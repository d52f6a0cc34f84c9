/*
 * Holds the state of one property tween, which ScenePlayer fills in and advances each frame. It
 * carries a start time, numeric or colour endpoints, oscillation and path parameters, and a
 * completion callback.
 */
package app.scene

/** One running property tween. */
class PropertyTrack(
    val node: SceneNode,
    val property: String,
    var valueProvider: (() -> AnimationValue?)?,
    val duration: Double,
    val delay: Double,            // ms offset from the timeline start
    val ease: String,
    val kind: AnimationKind,
) {
    internal var paused = false
    var fromValue = 0.0
    var toValue = 0.0
    var target: SceneNode? = null
    var looping = false
    var currentValue = 0.0
    var velocity = 0.0
    var speed = 1.0
    var startTime = 0.0
    var hasStarted = false
    var isInstant = false
    var overrideValue: Double? = null
    var fromColor: SceneColor? = null
    var toColor: SceneColor? = null
    var colorValue: AnimationValue? = null
    var value: AnimationValue? = null
    var isFinal = false
    var amplitude = 0.0
    var frequency = 0.0
    var path: SceneNode? = null
    var orient = false
    var orientOffset = 0.0
    var pathFrom = 0.0
    var pathTo = 1.0
    var baseValue: Double? = null
    var onComplete: (() -> Unit)? = null
    var completed = false  // ensures onComplete fires exactly once

    /**
     * Sets the flag before invoking onComplete, so a repeated or re-entrant call returns early.
     */
    fun complete() {
        if (completed) return
        completed = true
        onComplete?.invoke()
    }
}
