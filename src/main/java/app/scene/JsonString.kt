/*
 * Holds a decoded string as a JsonValue, printed as Str(value=...).
 */
package app.scene

data class JsonString(val value: String) : JsonValue() {
    override fun toString(): String = "Str(value=$value)"
}
