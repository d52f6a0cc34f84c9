/*
 * Reads and writes IdeaWishlistsResponse as a JSON object whose only recognised key is wishlists,
 * which holds a list of strings. fromJson skips every other key and requires wishlists to be
 * present and non-null; toJson writes that single key.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class IdeaWishlistsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IdeaWishlistsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("wishlists")

    /**
     * Built from a parameterized List<String> type, so Moshi supplies a collection adapter that
     * converts each element with its String adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "wishlists",
        )

    override fun toString(): String = "GeneratedJsonAdapter(IdeaWishlistsResponse)"

    override fun fromJson(reader: JsonReader): IdeaWishlistsResponse {
        reader.beginObject()
        var wishlists: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip. Unknown name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty array is accepted and yields an empty list; only a JSON null is
                    // rejected here.
                    wishlists =
                        listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "wishlists",
                            "wishlists",
                            reader,
                        )
                }
            }
        }
        reader.endObject()
        // If the key never appeared, wishlists is still null and a missing-property error is
        // thrown.
        return IdeaWishlistsResponse(
            wishlists = wishlists ?: throw Util.missingProperty("wishlists", "wishlists", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: IdeaWishlistsResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("wishlists")
        listOfStringAdapter.toJson(writer, value_.wishlists)
        writer.endObject()
    }
}
