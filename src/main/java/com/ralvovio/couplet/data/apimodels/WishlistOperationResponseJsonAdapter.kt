/*
 * Reads and writes WishlistOperationResponse as a JSON object with success and wishlist keys for
 * Moshi. Each value goes through a delegate adapter taken from the Moshi instance. fromJson reads
 * keys in any order and skips unknown ones. It requires success and treats wishlist as optional.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [WishlistOperationResponse].
 */
class WishlistOperationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WishlistOperationResponse>() {
    /**
     * Indexes 0 and 1 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "wishlist")
    /**
     * Uses the primitive boolean type, matching the non-null success property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        java.lang.Boolean.TYPE, emptySet(), "success",
    )
    private val nullableWishlistAdapter: JsonAdapter<WishlistResponse?> = moshi.adapter(
        WishlistResponse::class.java, emptySet(), "wishlist",
    )

    override fun toString(): String = "GeneratedJsonAdapter(WishlistOperationResponse)"

    override fun toJson(writer: JsonWriter, value: WishlistOperationResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("wishlist")
        nullableWishlistAdapter.toJson(writer, value.wishlist)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): WishlistOperationResponse? {
        // success starts null, so after the loop a missing key can be told apart from false.
        var success: Boolean? = null
        var wishlist: WishlistResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null result for success throws unexpectedNull, and a repeated key keeps its
                // last value.
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> wishlist = nullableWishlistAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For {"success":true} the loop leaves wishlist null, and this builds
        // WishlistOperationResponse(true, null).
        return WishlistOperationResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            wishlist = wishlist,
        )
    }
}
