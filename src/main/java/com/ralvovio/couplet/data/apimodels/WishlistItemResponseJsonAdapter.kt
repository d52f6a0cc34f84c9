/*
 * Converts between JSON objects with snake_case keys and WishlistItemResponse values for Moshi.
 * The constructor gets one delegate adapter per value type from the given Moshi instance, and
 * toJson and fromJson route each field through them. fromJson gathers fields into locals while
 * reading keys in any order, then builds the object after it closes, failing if idea_id or
 * wishlist_id is absent or null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [WishlistItemResponse].
 */
class WishlistItemResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WishlistItemResponse>() {
    /**
     * The order of these names fixes the indexes selectName returns in fromJson, so reordering
     * them means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_id", "idea_id", "wishlist_id", "notes", "priority", "creation_date", "idea",
    )
    /**
     * Shared by userId, notes and creationDate, even though it is requested under the userId
     * label.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "userId",
    )
    /**
     * Serves both required string fields, ideaId and wishlistId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "ideaId",
    )
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "priority",
    )
    private val nullableIdeaAdapter: JsonAdapter<SoloIdeaResponse?> = moshi.adapter(
        SoloIdeaResponse::class.java, emptySet(), "idea",
    )

    override fun toString(): String = "GeneratedJsonAdapter(WishlistItemResponse)"

    override fun toJson(writer: JsonWriter, value: WishlistItemResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id"); nullableStringAdapter.toJson(writer, value.userId)
        writer.name("idea_id"); stringAdapter.toJson(writer, value.ideaId)
        writer.name("wishlist_id"); stringAdapter.toJson(writer, value.wishlistId)
        writer.name("notes"); nullableStringAdapter.toJson(writer, value.notes)
        writer.name("priority"); nullableIntAdapter.toJson(writer, value.priority)
        writer.name("creation_date"); nullableStringAdapter.toJson(writer, value.creationDate)
        writer.name("idea"); nullableIdeaAdapter.toJson(writer, value.idea)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): WishlistItemResponse? {
        // Every field starts null, so after the loop a null ideaId or wishlistId means that key
        // never appeared.
        var userId: String? = null
        var ideaId: String? = null
        var wishlistId: String? = null
        var notes: String? = null
        var priority: Int? = null
        var creationDate: String? = null
        var idea: SoloIdeaResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key yields -1 and is skipped with its value, so
            // {"idea_id":"a","wishlist_id":"b","extra":1} still parses, with the five optional
            // fields left null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> userId = nullableStringAdapter.fromJson(reader)
                // A JSON null for idea_id throws at once instead of being stored, and a repeated
                // key overwrites the earlier value.
                1 -> ideaId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ideaId", "idea_id", reader)
                2 -> wishlistId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("wishlistId", "wishlist_id", reader)
                3 -> notes = nullableStringAdapter.fromJson(reader)
                4 -> priority = nullableIntAdapter.fromJson(reader)
                5 -> creationDate = nullableStringAdapter.fromJson(reader)
                6 -> idea = nullableIdeaAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Optional fields that were absent and those sent as null both reach the constructor as
        // null.
        return WishlistItemResponse(
            userId = userId,
            ideaId = ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
            wishlistId = wishlistId ?: throw Util.missingProperty("wishlistId", "wishlist_id", reader),
            notes = notes,
            priority = priority,
            creationDate = creationDate,
            idea = idea,
        )
    }
}
