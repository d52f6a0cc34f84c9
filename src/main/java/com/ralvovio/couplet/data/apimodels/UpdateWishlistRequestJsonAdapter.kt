/*
 * Maps UpdateWishlistRequest to and from a JSON object and requires only user_id and wishlist_id
 * to be present. fromJson reads the required keys through a non-null String delegate and rejects
 * nulls for them. It reads name, icon and color through a nullable delegate, ignores unknown keys,
 * and checks the two required keys after the object closes. toJson writes all five keys in a fixed
 * order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateWishlistRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateWishlistRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
        "wishlist_id",
        "name",
        "icon",
        "color")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    /**
     * Nullable counterpart of stringAdapter, so a JSON null for name, icon or color is stored
     * instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * 43 is the label length: 21 for the prefix, 21 for UpdateWishlistRequest and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UpdateWishlistRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateWishlistRequest {
        var userId: String? = null
        var wishlistId: String? = null
        var name: String? = null
        var icon: String? = null
        var color: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    userId = this.stringAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "user_id", reader)
                    }}
                1 -> {
                    wishlistId = this.stringAdapter.fromJson(reader)
                    if (wishlistId == null) {
                        throw Util.unexpectedNull("wishlistId", "wishlist_id", reader)
                    }}
                // An absent key and an explicit null both leave the property null, so the
                // resulting request cannot tell them apart; a later duplicate key overwrites an
                // earlier one.
                2 -> name = this.nullableStringAdapter.fromJson(reader)
                3 -> icon = this.nullableStringAdapter.fromJson(reader)
                4 -> color = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the two required keys are checked, so an object holding just user_id and
        // wishlist_id yields a request whose name, icon and color are null.
        if (userId == null) {
            throw Util.missingProperty("userId", "user_id", reader)
        }
        if (wishlistId == null) {
            throw Util.missingProperty("wishlistId", "wishlist_id", reader)
        }
        return UpdateWishlistRequest(
            userId = userId,
            wishlistId = wishlistId,
            name = name,
            icon = icon,
            color = color
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateWishlistRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        this.stringAdapter.toJson(writer, value_.userId)
        writer.name("wishlist_id")
        this.stringAdapter.toJson(writer, value_.wishlistId)
        writer.name("name")
        // A null name goes through the nullable delegate; whether the key then appears with JSON
        // null or is dropped depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        this.nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("color")
        this.nullableStringAdapter.toJson(writer, value_.color)
        writer.endObject()
    }
}
