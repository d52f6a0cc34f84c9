/*
 * A Moshi adapter for SaveMinigameAnswersResponse that reads and writes one required boolean,
 * success, and skips every other key in the object.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SaveMinigameAnswersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SaveMinigameAnswersResponse>() {
    /**
     * selectName returns 0 for "success" and -1 for any name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    override fun toString(): String = "GeneratedJsonAdapter(SaveMinigameAnswersResponse)"

    override fun fromJson(reader: JsonReader): SaveMinigameAnswersResponse {
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"success": true, "extra": 1}, success becomes true and the "extra" pair is
            // skipped without being read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for success throws here instead of leaving the variable null.
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
            }
        }
        reader.endObject()
        // A missing success key throws here rather than defaulting to false, so {} cannot be read.
        return SaveMinigameAnswersResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SaveMinigameAnswersResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
