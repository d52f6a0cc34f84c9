/*
 * Reads and writes DailyQuestionAnswerResponse as a JSON object with the keys success and message.
 * fromJson dispatches each key by its index in the options table, sending success to a boolean
 * adapter and message to a nullable string adapter. It constructs the result after endObject.
 * success must be present, while message may be absent or null and then stays null. toJson always
 * writes both keys and emits null for a missing message.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DailyQuestionAnswerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DailyQuestionAnswerResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): DailyQuestionAnswerResponse {
        var success: Boolean? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                // There is no null check here, so a JSON null and a missing key both leave message
                // null.
                1 -> message = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unknown keys are skipped above, so {"success": true, "extra": 1} yields success true and
        // message null.
        return DailyQuestionAnswerResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, value_: DailyQuestionAnswerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(49) { append("GeneratedJsonAdapter(DailyQuestionAnswerResponse)") }
    }
}
