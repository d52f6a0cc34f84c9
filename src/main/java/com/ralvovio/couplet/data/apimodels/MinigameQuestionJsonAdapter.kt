/*
 * Reads and writes MinigameQuestion objects as JSON through Moshi. fromJson matches each key
 * against the option table, stores the values in nullable locals, and builds the question once the
 * object closes. Because no property has a default, it always calls the constructor directly, so
 * no mask or reflection is needed. toJson writes the three keys in the same order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MinigameQuestionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MinigameQuestion>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "question_id",
        "question_text",
        "question_order",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "questionId",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "questionOrder",
    )

    /**
     * 38 characters: 21 for the prefix, 16 for the class name, 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MinigameQuestion").append(')')
    }

    override fun fromJson(reader: JsonReader): MinigameQuestion {
        var questionId: String? = null
        var questionText: String? = null
        // Starts as null rather than 0 because questionOrder has no default, so a missing key must
        // reach the missingProperty check.
        var questionOrder: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped; if a known key appears twice, its last value is
                    // kept.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here, before the object is finished, unlike a
                    // missing key, which throws after the object closes.
                    questionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "questionId",
                        "question_id",
                        reader,
                    )
                }
                1 -> {
                    questionText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "questionText",
                        "question_text",
                        reader,
                    )
                }
                2 -> {
                    questionOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "questionOrder",
                        "question_order",
                        reader,
                    )
                }
            }
        }
        reader.endObject()
        // If any of the three keys is missing, this throws and names both the property and its
        // JSON key.
        return MinigameQuestion(
            questionId = questionId ?: throw Util.missingProperty("questionId", "question_id", reader),
            questionText = questionText ?: throw Util.missingProperty("questionText", "question_text", reader),
            questionOrder = questionOrder ?: throw Util.missingProperty("questionOrder", "question_order", reader),
        )
    }

    /**
     * Writes question_id, question_text and question_order in that fixed order; a null value
     * throws.
     */
    override fun toJson(writer: JsonWriter, value: MinigameQuestion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question_id")
        stringAdapter.toJson(writer, value.questionId)
        writer.name("question_text")
        stringAdapter.toJson(writer, value.questionText)
        writer.name("question_order")
        intAdapter.toJson(writer, value.questionOrder)
        writer.endObject()
    }
}
