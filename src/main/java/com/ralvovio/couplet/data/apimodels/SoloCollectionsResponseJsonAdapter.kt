/*
 * Reads and writes SoloCollectionsResponse through Moshi. The elements of collections go to
 * whatever adapter Moshi resolves for SoloCollectionResponse, and user_progress goes to the
 * adapter for UserProgressResponse. Neither property has a tracked default, so there is no mask
 * and no reflective constructor, and construction happens directly once the object ends.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SoloCollectionsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SoloCollectionsResponse>() {
    /**
     * Index 0 is collections and index 1 is user_progress, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("collections", "user_progress")

    private val listOfSoloCollectionResponseAdapter: JsonAdapter<List<SoloCollectionResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SoloCollectionResponse::class.java), emptySet(), "collections")

    private val nullableUserProgressResponseAdapter: JsonAdapter<UserProgressResponse?> =
        moshi.adapter(UserProgressResponse::class.java, emptySet(), "userProgress")

    /**
     * 45 is 21 for the prefix, 23 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("SoloCollectionsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SoloCollectionsResponse {
        var collections: List<SoloCollectionResponse>? = null
        var userProgress: UserProgressResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null throws unexpectedNull right away, while a missing key throws
                // missingProperty only after endObject.
                0 -> {
                    collections = listOfSoloCollectionResponseAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("collections", "collections", reader)
                }
                // A null or absent user_progress both leave userProgress null.
                1 -> userProgress = nullableUserProgressResponseAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SoloCollectionsResponse(
            collections = collections ?: throw Util.missingProperty("collections",
                    "collections", reader),
            userProgress = userProgress
        )
    }

    /**
     * A null value throws, so callers must wrap the adapter with nullSafe to allow it; both keys
     * are always written.
     */
    override fun toJson(writer: JsonWriter, value_: SoloCollectionsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("collections")
        listOfSoloCollectionResponseAdapter.toJson(writer, value_.collections)
        writer.name("user_progress")
        nullableUserProgressResponseAdapter.toJson(writer, value_.userProgress)
        writer.endObject()
    }
}
