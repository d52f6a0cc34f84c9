/*
 * Maps MessageResponse to and from a flat JSON object with five required keys. One String adapter
 * serves id, content, sender_id and created_at, and a Boolean adapter serves is_read. fromJson
 * collects each key into a nullable local in any order, skips unknown keys, and builds the model
 * only after the object closes. A null value throws unexpectedNull, and an absent key throws
 * missingProperty, both naming the Kotlin property and its JSON key. toJson always writes all five
 * keys in the fixed order id, content, sender_id, created_at, is_read.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessageResponse>() {

    /**
     * The position of each name here is the branch number in fromJson; reordering this list
     * without updating the when branches would route values to the wrong fields.
     */
    private val options = JsonReader.Options.of("id", "content", "sender_id", "created_at", "is_read")
    /**
     * Shared by all four string fields; "id" is only the field name passed to Moshi.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isRead")

    override fun fromJson(reader: JsonReader): MessageResponse? {
        var id: String? = null
        var content: String? = null
        var senderId: String? = null
        var createdAt: String? = null
        // This is a nullable Boolean rather than defaulting to false, so a message whose is_read
        // key is missing is rejected instead of being read as unread.
        var isRead: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate key simply overwrites the earlier value, so the last occurrence
                // wins.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                2 -> senderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderId", "sender_id", reader)
                3 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                4 -> isRead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead", "is_read", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Each elvis throws for the first absent key in constructor order; for example, an object
        // missing both id and is_read reports id.
        return MessageResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            senderId = senderId ?: throw Util.missingProperty("senderId", "sender_id", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            isRead = isRead ?: throw Util.missingProperty("isRead", "is_read", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: MessageResponse?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("content"); stringAdapter.toJson(writer, value_.content)
        writer.name("sender_id"); stringAdapter.toJson(writer, value_.senderId)
        writer.name("created_at"); stringAdapter.toJson(writer, value_.createdAt)
        writer.name("is_read"); booleanAdapter.toJson(writer, value_.isRead)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MessageResponse)"
}
