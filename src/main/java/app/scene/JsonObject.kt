/*
 * Wraps a parsed object's key-to-value map as a JsonValue, printed as Obj(fields=...).
 */
package app.scene

data class JsonObject(val fields: Map<String, JsonValue>) : JsonValue() {
    override fun toString(): String = "Obj(fields=$fields)"
}
