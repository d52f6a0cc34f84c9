/*
 * Reads and writes DeleteUserResponse as a JSON object with the keys success and message, passing
 * each value to a Moshi adapter resolved once in the constructor. fromJson collects both values,
 * skips unknown keys and builds the object only after the whole JSON object is read; toJson writes
 * both keys in a fixed order.
 */
package com.ralvovio.couplet.domain.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DeleteUserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteUserResponse>() {
    /**
     * The index order here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "success")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DeleteUserResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): DeleteUserResponse {
        // Nullable slots let the code tell an absent key from a value that was read once the loop
        // ends.
        var success: Boolean? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails at once with unexpectedNull, while a missing key
                // fails later with missingProperty.
                0 -> success = booleanAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("success", "success", reader)
                1 -> message = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("message", "message", reader)
            }
        }
        reader.endObject()
        // Both values are required; for example, {"success":true} throws missingProperty for
        // message.
        return DeleteUserResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader))
    }

    override fun toJson(writer: JsonWriter, value_: DeleteUserResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
