/*
 * Converts MinigameAnswerItem to and from a JSON object with question_id and answer_text. One
 * String adapter from Moshi reads and writes both values. fromJson accepts the keys in either
 * order, ignores extra keys, and throws if either one is null or missing. toJson writes
 * question_id first, then answer_text.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MinigameAnswerItemJsonAdapter(moshi: Moshi) : JsonAdapter<MinigameAnswerItem>() {

    private val options = JsonReader.Options.of("question_id", "answer_text")
    /**
     * A single String adapter is enough because both properties are strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "questionId")

    /**
     * The return type is non-null: the method either returns a full item or throws, and never
     * returns null.
     */
    override fun fromJson(reader: JsonReader): MinigameAnswerItem {
        var questionId: String? = null
        var answerText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"answer_text":"Blue","question_id":"q1"}, branch 1 runs first and branch 0
                // second, giving the same item as the reverse order.
                0 -> questionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("questionId", "question_id", reader)
                1 -> answerText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("answerText", "answer_text", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Closes the object before validation, so the reader has consumed the whole object even
        // when a required key then turns out to be missing.
        reader.endObject()
        return MinigameAnswerItem(
            questionId = questionId ?: throw Util.missingProperty("questionId", "question_id", reader),
            answerText = answerText ?: throw Util.missingProperty("answerText", "answer_text", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MinigameAnswerItem?) {
        // Passing null throws NullPointerException; nullable values need the nullSafe() wrapper.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("question_id")
        stringAdapter.toJson(writer, value_.questionId)
        writer.name("answer_text")
        stringAdapter.toJson(writer, value_.answerText)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the model type, shown when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(MinigameAnswerItem)"
}
