/*
 * Converts progress-statistics JSON to and from UserProgressResponse through Moshi. fromJson
 * collects the three required counts and the optional timestamp into nullable locals, then checks
 * them in the constructor call. toJson writes the four keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserProgressResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProgressResponse>() {
    /**
     * Index order here must match the numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total_collections",
        "completed_collections",
        "total_votes",
        "last_activity_at",
    )

    /**
     * One non-null Int adapter serves all three count fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "totalCollections",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "lastActivityAt",
    )

    override fun toString(): String = "GeneratedJsonAdapter(${ "UserProgressResponse"})"

    /**
     * There are no defaulted properties, so no mask or reflective constructor is needed and the
     * primary constructor is always used.
     */
    override fun fromJson(reader: JsonReader): UserProgressResponse {
        var totalCollections: Int? = null
        var completedCollections: Int? = null
        var totalVotes: Int? = null
        var lastActivityAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a count fails immediately with unexpectedNull,
                    // which is distinct from the missingProperty error raised when the key is
                    // absent.
                    totalCollections = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalCollections", "total_collections", reader,
                    )
                }
                1 -> {
                    completedCollections = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "completedCollections", "completed_collections", reader,
                    )
                }
                2 -> {
                    totalVotes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalVotes", "total_votes", reader,
                    )
                }
                3 -> {
                    lastActivityAt = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A count that never appeared is still null here and fails. For example,
        // {"total_collections":3,"completed_collections":1} throws missingProperty for totalVotes,
        // while an absent last_activity_at simply stays null.
        return UserProgressResponse(
            totalCollections = totalCollections ?: throw Util.missingProperty(
                "totalCollections", "total_collections", reader,
            ),
            completedCollections = completedCollections ?: throw Util.missingProperty(
                "completedCollections", "completed_collections", reader,
            ),
            totalVotes = totalVotes ?: throw Util.missingProperty(
                "totalVotes", "total_votes", reader,
            ),
            lastActivityAt = lastActivityAt,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserProgressResponse?,
    ) {
        // This adapter rejects null; callers wanting null output must wrap it with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_collections")
        intAdapter.toJson(writer, value_.totalCollections)
        writer.name("completed_collections")
        intAdapter.toJson(writer, value_.completedCollections)
        writer.name("total_votes")
        intAdapter.toJson(writer, value_.totalVotes)
        writer.name("last_activity_at")
        nullableStringAdapter.toJson(writer, value_.lastActivityAt)
        writer.endObject()
    }
}
