/*
 * Converts between a JSON object with snake_case keys and DailyQuestionHistoryItem, one history
 * entry at a time. Both directions share adapters built once in the constructor: a nested adapter
 * for the required question object, and one nullable-string adapter for the five optional text
 * fields. fromJson gathers fields into local variables in whatever order the keys arrive. It
 * builds the item only after the closing brace, so it can tell an absent question apart from an
 * explicit null. toJson writes all six keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DailyQuestionHistoryItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyQuestionHistoryItem>() {
    /**
     * The index of each name here is what selectName returns and what the when branches in
     * fromJson switch on, so reordering or inserting names means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of(
                "question",
                "assigned_at",
                "user_answer",
                "partner_answer",
                "user_answered_at",
                "partner_answered_at",
            )

    private val dailyQuestionAdapter: JsonAdapter<DailyQuestion> =
        moshi.adapter(
            DailyQuestion::class.java,
            emptySet(),
            "question",
        )

    /**
     * One adapter is reused for all five optional string fields, and a JSON null or a missing key
     * leaves the field null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "assignedAt",
        )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DailyQuestionHistoryItem {
        var question: DailyQuestion? = null
        var assignedAt: String? = null
        var userAnswer: String? = null
        var partnerAnswer: String? = null
        var userAnsweredAt: String? = null
        var partnerAnsweredAt: String? = null

        reader.beginObject()
        // A repeated key is read again and overwrites the earlier value, because each branch
        // simply reassigns its variable.
        while (reader.hasNext()) when (reader.selectName(options)) {
            // An explicit "question": null fails here at once with a JsonDataException, while an
            // absent key is caught only after the loop, when the item is built.
            0 -> question =
                dailyQuestionAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("question", "question", reader)
            1 -> assignedAt = nullableStringAdapter.fromJson(reader)
            2 -> userAnswer = nullableStringAdapter.fromJson(reader)
            3 -> partnerAnswer = nullableStringAdapter.fromJson(reader)
            4 -> userAnsweredAt = nullableStringAdapter.fromJson(reader)
            5 -> partnerAnsweredAt = nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        return DailyQuestionHistoryItem(
            question =
                question ?: throw Util.missingProperty(
                    "question",
                    "question",
                    reader,
                ),
            assignedAt = assignedAt,
            userAnswer = userAnswer,
            partnerAnswer = partnerAnswer,
            userAnsweredAt = userAnsweredAt,
            partnerAnsweredAt = partnerAnsweredAt,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DailyQuestionHistoryItem?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("question")
        dailyQuestionAdapter.toJson(writer, value_.question)
        writer.name("assigned_at")
        nullableStringAdapter.toJson(writer, value_.assignedAt)
        writer.name("user_answer")
        nullableStringAdapter.toJson(writer, value_.userAnswer)
        writer.name("partner_answer")
        nullableStringAdapter.toJson(writer, value_.partnerAnswer)
        writer.name("user_answered_at")
        nullableStringAdapter.toJson(writer, value_.userAnsweredAt)
        writer.name("partner_answered_at")
        nullableStringAdapter.toJson(writer, value_.partnerAnsweredAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DailyQuestionHistoryItem)"
}
