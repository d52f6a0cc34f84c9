/*
 * Holds an ordered list of JSON values, printed as Arr(items=…).
 */
package app.scene

internal data class JsonArray(val items: List<JsonValue>) : JsonValue() {
    override fun toString(): String = "Arr(items=$items)"
}
