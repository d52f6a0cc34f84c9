/*
 * Converts a HistoryIdeaResponse to and from a JSON object for Moshi. fromJson fills eight local
 * holders from keys in any order, then checks required fields and builds the object once the JSON
 * object is closed. toJson writes every property back under its snake_case key in a fixed order.
 * Six fields are required; translation and match_created_timestamp may be absent or null, and both
 * cases read as null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HistoryIdeaResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryIdeaResponse>() {
    /**
     * Index positions here are what selectName returns, so the when branches 0 to 7 in fromJson
     * must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "category_id",
        "translation", "user_response", "voted_timestamp", "is_match",
        "match_created_timestamp")

    /**
     * One instance reads id, description, category_id and user_response; the third argument is
     * only a label.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "translation")

    /**
     * The primitive long and boolean adapters below cannot yield null, so voted_timestamp and
     * is_match must carry real values.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "votedTimestamp")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isMatch")

    /**
     * Uses the boxed Long type, so a JSON null here is accepted and stored as null instead of
     * failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "matchCreatedTimestamp")

    /**
     * 41 is the exact length: 21 characters of prefix, 19 of class name, 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("HistoryIdeaResponse").append(')') }

    public override fun fromJson(reader: JsonReader): HistoryIdeaResponse {
        var id: String? = null
        var description: String? = null
        var categoryId: String? = null
        var translation: String? = null
        var userResponse: String? = null
        var votedTimestamp: Long? = null
        var isMatch: Boolean? = null
        var matchCreatedTimestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                1 -> description = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                    "description", reader)

                // Error messages carry both names, for example categoryId and category_id, so the
                // JSON key can be found in the payload.
                2 -> categoryId = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("categoryId", "category_id", reader)

                3 -> translation = this.nullableStringAdapter.fromJson(reader)
                4 -> userResponse = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("userResponse", "user_response", reader)

                // If voted_timestamp appears twice, the later value wins, since each branch simply
                // reassigns its holder.
                5 -> votedTimestamp = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("votedTimestamp", "voted_timestamp", reader)

                6 -> isMatch = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isMatch", "is_match", reader)

                7 -> matchCreatedTimestamp = this.nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are detected only here; for example, a payload with every key
        // except is_match throws through missingProperty after the object is fully consumed.
        return HistoryIdeaResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description ?: throw Util.missingProperty("description", "description",
                reader),
            categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id",
                reader),
            translation = translation,
            userResponse = userResponse ?: throw Util.missingProperty("userResponse",
                "user_response", reader),
            votedTimestamp = votedTimestamp ?: throw Util.missingProperty("votedTimestamp",
                "voted_timestamp", reader),
            isMatch = isMatch ?: throw Util.missingProperty("isMatch", "is_match", reader),
            matchCreatedTimestamp = matchCreatedTimestamp
        )
    }

    public override fun toJson(writer: JsonWriter, value_: HistoryIdeaResponse?): Unit {
        // Null values are refused; wrap this adapter with nullSafe() to accept them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("category_id")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("translation")
        nullableStringAdapter.toJson(writer, value_.translation)
        writer.name("user_response")
        stringAdapter.toJson(writer, value_.userResponse)
        writer.name("voted_timestamp")
        longAdapter.toJson(writer, value_.votedTimestamp)
        writer.name("is_match")
        booleanAdapter.toJson(writer, value_.isMatch)
        writer.name("match_created_timestamp")
        nullableLongAdapter.toJson(writer, value_.matchCreatedTimestamp)
        writer.endObject()
    }
}
