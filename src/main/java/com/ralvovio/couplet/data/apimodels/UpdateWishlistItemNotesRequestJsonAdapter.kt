/*
 * Reads and writes UpdateWishlistItemNotesRequest as a JSON object with the keys user_id,
 * wishlist_id, idea_id and notes, all of them required strings. fromJson collects each matched key
 * into a local variable and skips unknown keys. After the object closes, it fails on the first
 * absent key. toJson writes the four keys in a fixed order. A single String delegate built in the
 * constructor handles every field, so the adapter holds no per-call state.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateWishlistItemNotesRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<UpdateWishlistItemNotesRequest>() {

    /**
     * Index order here decides which branch of fromJson receives each key: user_id is 0 and notes
     * is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
        "wishlist_id",
        "idea_id",
        "notes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    /**
     * 52 equals the label length: 21 for the prefix, 30 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("UpdateWishlistItemNotesRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateWishlistItemNotesRequest {
        var userId: String? = null
        var wishlistId: String? = null
        var ideaId: String? = null
        var notes: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    userId = this.stringAdapter.fromJson(reader)
                    // A key that is present but null is reported here, apart from a key that is
                    // absent, so {"user_id": null} and an object without user_id give different
                    // errors.
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "user_id", reader)
                    }}
                1 -> {
                    wishlistId = this.stringAdapter.fromJson(reader)
                    if (wishlistId == null) {
                        throw Util.unexpectedNull("wishlistId", "wishlist_id", reader)
                    }}
                2 -> {
                    ideaId = this.stringAdapter.fromJson(reader)
                    if (ideaId == null) {
                        throw Util.unexpectedNull("ideaId", "idea_id", reader)
                    }}
                3 -> {
                    notes = this.stringAdapter.fromJson(reader)
                    // Only null is rejected, so an empty notes string passes through unchanged.
                    if (notes == null) {
                        throw Util.unexpectedNull("notes", "notes", reader)
                    }}
                -1 -> {
                    // The unknown name must be consumed before skipValue, which discards the whole
                    // value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both wishlist_id and notes absent, the error names wishlist_id, because the checks
        // run in this order.
        if (userId == null) {
            throw Util.missingProperty("userId", "user_id", reader)
        }
        if (wishlistId == null) {
            throw Util.missingProperty("wishlistId", "wishlist_id", reader)
        }
        if (ideaId == null) {
            throw Util.missingProperty("ideaId", "idea_id", reader)
        }
        if (notes == null) {
            throw Util.missingProperty("notes", "notes", reader)
        }
        return UpdateWishlistItemNotesRequest(
            userId = userId,
            wishlistId = wishlistId,
            ideaId = ideaId,
            notes = notes
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateWishlistItemNotesRequest?) {
        // Writing a null request is refused; wrapping the adapter with nullSafe() writes JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        this.stringAdapter.toJson(writer, value_.userId)
        writer.name("wishlist_id")
        this.stringAdapter.toJson(writer, value_.wishlistId)
        writer.name("idea_id")
        this.stringAdapter.toJson(writer, value_.ideaId)
        writer.name("notes")
        this.stringAdapter.toJson(writer, value_.notes)
        writer.endObject()
    }
}
