/*
 * Reads and writes SaveMinigameAnswersRequest as a JSON object with four keys. fromJson maps each
 * key through the options table to a branch that parses its value with the matching adapter into a
 * nullable local, skipping unknown keys. After endObject, every local must be non-null or
 * construction fails. toJson writes the four keys in declaration order and hands the answer list
 * to an adapter Moshi builds for MinigameAnswerItem.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SaveMinigameAnswersRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaveMinigameAnswersRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "partner_id", "answers", "finished")

    /**
     * This single string adapter serves both user_id and partner_id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    /**
     * Elements are parsed by the adapter the Moshi instance holds for MinigameAnswerItem, so a
     * malformed item fails inside this call.
     */
    private val listOfMinigameAnswerItemAdapter: JsonAdapter<List<MinigameAnswerItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, MinigameAnswerItem::class.java), emptySet(), "answers")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "finished")

    override fun fromJson(reader: JsonReader): SaveMinigameAnswersRequest {
        var userId: String? = null
        var partnerId: String? = null
        var answers: List<MinigameAnswerItem>? = null
        var finished: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)

                1 -> partnerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerId", "partner_id", reader)

                2 -> answers = listOfMinigameAnswerItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answers", "answers", reader)

                // A value of false is a real value and is kept; only a null result is rejected.
                3 -> finished = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finished", "finished", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in parameter order, so when only answers and finished are present the error
        // reports user_id first.
        return SaveMinigameAnswersRequest(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            partnerId = partnerId ?: throw Util.missingProperty("partnerId", "partner_id", reader),
            answers = answers ?: throw Util.missingProperty("answers", "answers", reader),
            finished = finished ?: throw Util.missingProperty("finished", "finished", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: SaveMinigameAnswersRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("partner_id")
        stringAdapter.toJson(writer, value.partnerId)
        writer.name("answers")
        listOfMinigameAnswerItemAdapter.toJson(writer, value.answers)
        writer.name("finished")
        booleanAdapter.toJson(writer, value.finished)
        writer.endObject()
    }

    /**
     * The capacity 48 is 21 + 26 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(").append("SaveMinigameAnswersRequest").append(')') }
}
