/*
 * Wraps a plain string as an animation value, printed as Str(s=…).
 */
package app.scene

internal data class StringValue(val s: String) : AnimationValue() {
    override fun toString(): String = "Str(s=$s)"
}
