/*
 * Converts between the history reply JSON and DailyQuestionHistoryResponse. fromJson reads keys in
 * any order into local variables. It then requires that success and history both arrived non-null
 * before it builds the response, while total_questions may be absent or null. Each history entry
 * is decoded by the list adapter, so an error inside one entry aborts the whole reply. toJson
 * writes the three keys back in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DailyQuestionHistoryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyQuestionHistoryResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("success", "history", "total_questions")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "success",
        )

    /**
     * Types.newParameterizedType describes List<DailyQuestionHistoryItem>, so Moshi can supply a
     * collection adapter that decodes each array element with the adapter it resolves for
     * DailyQuestionHistoryItem. An empty array yields an empty list, which passes the null check
     * below.
     */
    private val listOfDailyQuestionHistoryItemAdapter:
        JsonAdapter<List<DailyQuestionHistoryItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DailyQuestionHistoryItem::class.java,
            ),
            emptySet(),
            "history",
        )

    /**
     * Uses the boxed Integer type so that a JSON null or a missing total_questions stays null
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "totalQuestions",
        )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DailyQuestionHistoryResponse {
        var success: Boolean? = null
        var history: List<DailyQuestionHistoryItem>? = null
        var totalQuestions: Int? = null

        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> success =
                booleanAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("success", "success", reader)
            1 -> history =
                listOfDailyQuestionHistoryItemAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("history", "history", reader)
            2 -> totalQuestions = nullableIntAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Example: {"success":true,"history":[]} gives success=true, an empty history and
        // totalQuestions=null, while dropping "history" instead throws a JsonDataException naming
        // that property.
        return DailyQuestionHistoryResponse(
            success =
                success ?: throw Util.missingProperty(
                    "success",
                    "success",
                    reader,
                ),
            history =
                history ?: throw Util.missingProperty(
                    "history",
                    "history",
                    reader,
                ),
            totalQuestions = totalQuestions,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DailyQuestionHistoryResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("history")
        listOfDailyQuestionHistoryItemAdapter.toJson(writer, value_.history)
        writer.name("total_questions")
        nullableIntAdapter.toJson(writer, value_.totalQuestions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DailyQuestionHistoryResponse)"
}
