package app.scene

import easing.ClickAction

/** One running property tween. */
internal class PropertyTrack(
    val node: StyleSheet,
    val prop: String,
    var easing: ClickAction?,
    val duration: Double,
    val delay: Double,            // ms offset from the timeline start
    val ease: String,
    val mode: AnimationKind,
) {
    internal var paused = false
    var fromValue = 0.0
    var toValue = 0.0
    var target: StyleSheet? = null
    var looping = false
    var currentValue = 0.0
    var velocity = 0.0
    var speed = 1.0
    var startTime = 0.0
    var hasStarted = false
    var isInstant = false
    var overrideValue: Double? = null
    var fromColor: Color2? = null
    var toColor: Color2? = null
    var colorValue: AnimationValue? = null
    var onComplete: (() -> Unit)? = null
    /**
     * Guards against tracks that are completed more than once, which would decrement the
     * timeline's shared remaining counter twice.
     */
    var completed = false  // ensures onComplete fires exactly once

    fun complete() {
        if (completed) return
        completed = true
        onComplete?.invoke()
    }
}
