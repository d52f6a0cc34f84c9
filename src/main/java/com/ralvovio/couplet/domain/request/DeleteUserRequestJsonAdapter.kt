/*
 * Moshi adapter for DeleteUserRequest, which reads and writes a single userId key. fromJson walks
 * the object once and ignores unknown keys. It throws if userId is null or missing.
 */
package com.ralvovio.couplet.domain.request


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util


class DeleteUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteUserRequest>() {
    /**
     * selectName returns 0 when the key is "userId" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun toString(): String = "GeneratedJsonAdapter(DeleteUserRequest)"

    override fun fromJson(reader: JsonReader): DeleteUserRequest {
        reader.beginObject()
        var userId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for userId throws rather than leaving the value unset; if
                // the key appears twice, the last value wins.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                -1 -> {
                    // Skipping both the name and the value of an unknown key keeps the reader
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without userId, such as {}, fails here with a missing-property error.
        return DeleteUserRequest(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DeleteUserRequest?) {
        if (value_ == null) {
            // A null request is rejected; nullSafe() is needed to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.endObject()
    }
}
