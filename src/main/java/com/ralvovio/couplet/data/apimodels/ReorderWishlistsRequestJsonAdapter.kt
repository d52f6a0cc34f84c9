/*
 * Reads and writes ReorderWishlistsRequest as a JSON object holding user_id and the wishlist_ids
 * array. Keys are matched against an options table, and values go through a string adapter and a
 * list-of-strings adapter. Unknown keys are skipped, and both properties must be present once the
 * object closes. toJson writes them in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReorderWishlistsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReorderWishlistsRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "wishlist_ids")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    /**
     * Types.newParameterizedType builds the List<String> type, so Moshi supplies an adapter that
     * reads each element as a string.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "wishlistIds")

    override fun fromJson(reader: JsonReader): ReorderWishlistsRequest {
        var userId: String? = null
        var wishlistIds: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)

                // An empty array is accepted and yields an empty list; only a null list is
                // rejected.
                1 -> wishlistIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "wishlistIds", "wishlist_ids",
                    reader,
                )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both locals are checked in declaration order, so if both keys are missing the error
        // names user_id.
        return ReorderWishlistsRequest(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            wishlistIds = wishlistIds ?: throw Util.missingProperty("wishlistIds", "wishlist_ids", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ReorderWishlistsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("wishlist_ids")
        listOfStringAdapter.toJson(writer, value.wishlistIds)
        writer.endObject()
    }

    /**
     * The capacity 45 is 21 + 23 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("ReorderWishlistsRequest").append(')') }
}
