/*
 * Converts a DailyQuestionAnswerRequest to and from a JSON object with the string keys user_id,
 * assignment_id and answer. fromJson matches each key to its index in the options table and
 * decodes the value through one shared string adapter. It builds the request only after endObject.
 * toJson writes the three keys in a fixed order. Both directions require every value to be present
 * and non-null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DailyQuestionAnswerRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DailyQuestionAnswerRequest>() {
    /**
     * selectName returns a key's position in this list, so branches 0 to 2 in fromJson depend on
     * this order, and any key not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "assignment_id", "answer")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): DailyQuestionAnswerRequest {
        var userId: String? = null
        var assignmentId: String? = null
        var answer: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here through unexpectedNull, and a repeated key overwrites the
                // earlier value.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                1 -> assignmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assignmentId", "assignment_id", reader)
                2 -> answer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answer", "answer", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local variable null, so an object without
        // assignment_id fails here with missingProperty.
        return DailyQuestionAnswerRequest(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            assignmentId = assignmentId ?: throw Util.missingProperty("assignmentId", "assignment_id", reader),
            answer = answer ?: throw Util.missingProperty("answer", "answer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DailyQuestionAnswerRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("assignment_id")
        stringAdapter.toJson(writer, value_.assignmentId)
        writer.name("answer")
        stringAdapter.toJson(writer, value_.answer)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(48) { append("GeneratedJsonAdapter(DailyQuestionAnswerRequest)") }
    }
}
