/*
 * Converts between the daily-question reply JSON and DailyQuestionResponse. fromJson accepts keys
 * in any order and rejects a missing or null success. It leaves question, assignment and
 * assignment_id null whenever they are absent or explicitly null. The nested question and
 * assignment objects are decoded by the adapters Moshi resolves for their classes, so their own
 * required fields are enforced there. toJson writes all four keys in a fixed order, null ones
 * included.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DailyQuestionResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyQuestionResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("success", "question", "assignment", "assignment_id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "success",
        )

    /**
     * The result of this adapter is stored without a null check below, so a question it decodes as
     * null stays null in the response.
     */
    private val nullableDailyQuestionAdapter: JsonAdapter<DailyQuestion?> =
        moshi.adapter(
            DailyQuestion::class.java,
            emptySet(),
            "question",
        )

    private val nullableDailyQuestionAssignmentAdapter: JsonAdapter<DailyQuestionAssignment?> =
        moshi.adapter(
            DailyQuestionAssignment::class.java,
            emptySet(),
            "assignment",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "assignmentId",
        )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DailyQuestionResponse {
        var success: Boolean? = null
        var question: DailyQuestion? = null
        var assignment: DailyQuestionAssignment? = null
        var assignmentId: String? = null

        reader.beginObject()
        // selectName maps each key to its position in options. For an unlisted key, both its name
        // and its value must be consumed so that the reader stays aligned on the next key.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> success =
                booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("success", "success", reader)
            1 -> question = nullableDailyQuestionAdapter.fromJson(reader)
            2 -> assignment = nullableDailyQuestionAssignmentAdapter.fromJson(reader)
            3 -> assignmentId = nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Example: {"success":false} yields success=false with the other three fields null, while
        // {} or "success":null throws a JsonDataException.
        return DailyQuestionResponse(
            success =
                success ?: throw Util.missingProperty(
                    "success",
                    "success",
                    reader,
                ),
            question = question,
            assignment = assignment,
            assignmentId = assignmentId,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DailyQuestionResponse?,
    ) {
        // A null response is refused here rather than written; callers that need null support wrap
        // the adapter with nullSafe(), as the message says.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("question")
        nullableDailyQuestionAdapter.toJson(writer, value_.question)
        writer.name("assignment")
        nullableDailyQuestionAssignmentAdapter.toJson(writer, value_.assignment)
        writer.name("assignment_id")
        nullableStringAdapter.toJson(writer, value_.assignmentId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DailyQuestionResponse)"
}
