package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MinigameAnswerJsonAdapter(moshi: Moshi) : JsonAdapter<MinigameAnswer>() {
    /**
     * Manages which individual JSON field names are allowed in the `fromJson()` implementation
     * of `MinigameAnswer`, and which parsing operation to use for each field name. Field
     * names not found in this `options` list will be skipped during parsing.
     *
     * @see JsonReader.Options
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question_id", "answer_text", "answered_date")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type `String`. This adapter
     * will be used for the field of type `String` named `questionId` in the `MinigameAnswer`
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "questionId")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type `String?`. This
     * adapter will be used for the field of type `String?` named `answeredDate` in the
     * `MinigameAnswer`
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "answeredDate")

    override fun toJson(writer: JsonWriter, value_: MinigameAnswer?) {
        if (value_ == null) {
            // Null values are rejected here, and callers must wrap the adapter with nullSafe() to
            // allow them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question_id")
        stringAdapter.toJson(writer, value_.questionId)
        writer.name("answer_text")
        stringAdapter.toJson(writer, value_.answerText)
        writer.name("answered_date")
        // answered_date is always written, as JSON null when absent, never left out.
        nullableStringAdapter.toJson(writer, value_.answeredDate)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): MinigameAnswer {
        var questionId: String? = null
        var answerText: String? = null
        var answeredDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for question_id fails at once. An absent key is reported after the
                // object ends.
                0 -> questionId = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("questionId", "question_id", reader)
                1 -> answerText = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("answerText", "answer_text", reader)
                // answered_date may be null or absent, and both leave it null.
                2 -> answeredDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value are skipped, so unknown keys never stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing checks run after endObject, so the reader's path points at the closed object.
        // With no defaulted fields, the primary constructor is always used and no mask is needed.
        if (questionId == null) {
            throw Util.missingProperty("questionId", "question_id", reader)
        }
        if (answerText == null) {
            throw Util.missingProperty("answerText", "answer_text", reader)
        }
        return MinigameAnswer(
            questionId = questionId,
            answerText = answerText,
            answeredDate = answeredDate
        )
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MinigameAnswer").append(')')
    }
}
