/*
 * Converts DailyQuestionAssignment to and from a JSON object of six nullable string fields.
 * fromJson starts each field as null and matches every key to its index in the options table. It
 * decodes each value with a single nullable string adapter and skips unlisted keys, then builds
 * the object after endObject. No field is checked, so an empty object {} decodes to an assignment
 * whose six values are all null. toJson writes all six keys in a fixed order and emits JSON null
 * for null values.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DailyQuestionAssignmentJsonAdapter(moshi: Moshi) : JsonAdapter<DailyQuestionAssignment>() {
    /**
     * A key's position in this list is the index selectName returns, so branches 0 to 5 below
     * depend on this order; for example, user_2_answer is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("question_id", "user_1_id", "user_2_id", "user_1_answer", "user_2_answer", "assigned_at")

    /**
     * One adapter serves all six fields because each is a nullable string.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "questionId")

    override fun fromJson(reader: JsonReader): DailyQuestionAssignment {
        var questionId: String? = null
        var user1Id: String? = null
        var user2Id: String? = null
        var user1Answer: String? = null
        var user2Answer: String? = null
        var assignedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> questionId = nullableStringAdapter.fromJson(reader)
                1 -> user1Id = nullableStringAdapter.fromJson(reader)
                2 -> user2Id = nullableStringAdapter.fromJson(reader)
                3 -> user1Answer = nullableStringAdapter.fromJson(reader)
                4 -> user2Answer = nullableStringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, and an explicit null is stored as
                // null.
                5 -> assignedAt = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DailyQuestionAssignment(
            questionId = questionId,
            user1Id = user1Id,
            user2Id = user2Id,
            user1Answer = user1Answer,
            user2Answer = user2Answer,
            assignedAt = assignedAt
        )
    }

    override fun toJson(writer: JsonWriter, value_: DailyQuestionAssignment?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("question_id")
        nullableStringAdapter.toJson(writer, value_.questionId)
        writer.name("user_1_id")
        nullableStringAdapter.toJson(writer, value_.user1Id)
        writer.name("user_2_id")
        nullableStringAdapter.toJson(writer, value_.user2Id)
        writer.name("user_1_answer")
        nullableStringAdapter.toJson(writer, value_.user1Answer)
        writer.name("user_2_answer")
        nullableStringAdapter.toJson(writer, value_.user2Answer)
        writer.name("assigned_at")
        nullableStringAdapter.toJson(writer, value_.assignedAt)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) { append("GeneratedJsonAdapter(DailyQuestionAssignment)") }
    }
}
