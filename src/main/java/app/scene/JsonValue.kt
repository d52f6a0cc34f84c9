package app.scene

/** A decoded lesson JSON value (JsonParser's output); the accessors give null for another kind. */
sealed class JsonValue {
    /**
     * Only an object has fields. Any other kind, or a missing key, gives null.
     */
    operator fun get(key: String): JsonValue? = (this as? JsonObject)?.fields?.get(key)
    /**
     * The same lookup as get, under another name.
     */
    fun child(key: String): JsonValue? = get(key)
    fun asString(): String? = (this as? JsonString)?.value
    fun asDouble(): Double? = (this as? JsonNumber)?.value
    fun asBoolean(): Boolean? = (this as? JsonBoolean)?.value
    fun asList(): List<JsonValue>? = (this as? JsonArray)?.items
    fun asMap(): Map<String, JsonValue>? = (this as? JsonObject)?.fields
    fun asObject(): Map<String, JsonValue>? = asMap()
}

/**
 * Every number is held as a Double, so integers above 2^53 lose precision.
 */
data class JsonNumber(val value: Double) : JsonValue()

data class JsonBoolean(val value: Boolean) : JsonValue()

object JsonNull : JsonValue()

/** Parses one JSON document; whitespace may surround the value, anything else after it is an error. */
fun parseJson(json: String): JsonValue {
    val parser = JsonParser(json)
    /**
     * Whitespace is skipped on both sides of the value. Any other leftover, as in "1 2", leaves
     * position short of the end and throws.
     */
    parser.skipWhitespace()
    val value = parser.parseValue()
    parser.skipWhitespace()
    if (parser.position != json.length) throw IllegalArgumentException("Trailing data at ${parser.position}")
    return value
}
