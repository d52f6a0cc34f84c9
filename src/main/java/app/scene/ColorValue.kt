/*
 * Wraps a SceneColor as an animation value, printed as Rgba(c=…).
 */
package app.scene

internal data class ColorValue(val color: SceneColor) : AnimationValue() {
    override fun toString(): String = "Rgba(c=$color)"
}
