/*
 * Reads and writes WishlistDetailResponse as a JSON object with the keys wishlist, items and
 * item_count. fromJson collects each value into a local nullable, skips unknown keys, and builds
 * the result after endObject. toJson writes the three keys in that order. Nested objects and list
 * elements go through the adapters Moshi resolves for WishlistResponse and WishlistItemResponse.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WishlistDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WishlistDetailResponse>() {

    /**
     * The indices 0, 1 and 2 that selectName returns map to these keys in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wishlist", "items",
            "item_count")

    private val wishlistResponseAdapter: JsonAdapter<WishlistResponse> =
            moshi.adapter(WishlistResponse::class.java, emptySet(), "wishlist")

    /**
     * Built from the parameterized type List<WishlistItemResponse>, so Moshi's adapter for that
     * class decodes each element.
     */
    private val listOfWishlistItemResponseAdapter:
            JsonAdapter<List<WishlistItemResponse>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            WishlistItemResponse::class.java), emptySet(), "items")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "itemCount")

    /**
     * 44 is the length of GeneratedJsonAdapter(WishlistDetailResponse): 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("WishlistDetailResponse").append(')') }

    override fun fromJson(reader: JsonReader): WishlistDetailResponse {
        var wishlist: WishlistResponse? = null
        var items: List<WishlistItemResponse>? = null
        var itemCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> wishlist = wishlistResponseAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("wishlist", "wishlist", reader)
                1 -> items = listOfWishlistItemResponseAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("items", "items", reader)
                // item_count is read on its own and never compared with the size of items.
                2 -> itemCount = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("itemCount", "item_count", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the three keys still unset throws via missingProperty, while a JSON null for any
        // of them already threw inside the loop.
        return WishlistDetailResponse(
            wishlist = wishlist ?: throw Util.missingProperty("wishlist", "wishlist", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
            itemCount = itemCount ?: throw Util.missingProperty("itemCount", "item_count",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WishlistDetailResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wishlist")
        wishlistResponseAdapter.toJson(writer, value_.wishlist)
        writer.name("items")
        listOfWishlistItemResponseAdapter.toJson(writer, value_.items)
        writer.name("item_count")
        intAdapter.toJson(writer, value_.itemCount)
        writer.endObject()
    }
}
