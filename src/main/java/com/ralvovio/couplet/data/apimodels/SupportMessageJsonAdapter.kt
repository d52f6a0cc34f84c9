/*
 * Converts SupportMessage values to and from JSON objects with snake_case keys. fromJson reads the
 * object once and matches each key against the options table. It decodes each value through one of
 * two delegate adapters into a local nullable variable. After endObject it checks that all six
 * keys were seen and then builds the message. toJson writes the same six keys in a fixed order
 * through the same delegates. No state is kept between calls beyond the delegates and options
 * built in the constructor.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SupportMessageJsonAdapter(moshi: Moshi) : JsonAdapter<SupportMessage>() {

    /**
     * The position of each key here is the index selectName returns, so this order must match
     * branches 0 to 5 in fromJson; reordering one without the other would send values into the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "message",
        "is_from_support",
        "created_at",
        "read_by_user",
        "read_by_support")

    /**
     * One String delegate serves id, message and created_at alike, despite the "id" argument.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by is_from_support, read_by_user and read_by_support.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isFromSupport")

    /**
     * Capacity 36 is the exact label length: 21 characters for the prefix with its opening
     * parenthesis, 14 for SupportMessage and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SupportMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): SupportMessage {
        // Each property starts null so that, after the loop, null means the key never appeared; a
        // key that appears twice keeps its last value.
        var id: String? = null
        var message: String? = null
        var isFromSupport: Boolean? = null
        var createdAt: String? = null
        var readByUser: Boolean? = null
        var readBySupport: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next key with the prebuilt options and returns its index, or
            // -1 when the key is not listed.
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    // A null result for a required property fails here as an unexpected null,
                    // separately from the missing-key check after the loop, so the error tells
                    // null apart from absent.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }}
                1 -> {
                    message = this.stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }}
                2 -> {
                    isFromSupport = this.booleanAdapter.fromJson(reader)
                    if (isFromSupport == null) {
                        throw Util.unexpectedNull("isFromSupport", "is_from_support", reader)
                    }}
                3 -> {
                    createdAt = this.stringAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }}
                4 -> {
                    readByUser = this.booleanAdapter.fromJson(reader)
                    if (readByUser == null) {
                        throw Util.unexpectedNull("readByUser", "read_by_user", reader)
                    }}
                5 -> {
                    readBySupport = this.booleanAdapter.fromJson(reader)
                    if (readBySupport == null) {
                        throw Util.unexpectedNull("readBySupport", "read_by_support", reader)
                    }}
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name is skipped
                    // before its value; unknown keys are ignored whatever the shape of their
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object first means a required key is only reported missing once the whole
        // object has been read, so keys may arrive in any order.
        reader.endObject()
        // The checks run in declaration order, so when several keys are absent the error names the
        // first missing one in the sequence id, message, is_from_support, created_at,
        // read_by_user, read_by_support.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (message == null) {
            throw Util.missingProperty("message", "message", reader)
        }
        if (isFromSupport == null) {
            throw Util.missingProperty("isFromSupport", "is_from_support", reader)
        }
        if (createdAt == null) {
            throw Util.missingProperty("createdAt", "created_at", reader)
        }
        if (readByUser == null) {
            throw Util.missingProperty("readByUser", "read_by_user", reader)
        }
        if (readBySupport == null) {
            throw Util.missingProperty("readBySupport", "read_by_support", reader)
        }
        return SupportMessage(
            id = id,
            message = message,
            isFromSupport = isFromSupport,
            createdAt = createdAt,
            readByUser = readByUser,
            readBySupport = readBySupport
        )
    }

    override fun toJson(writer: JsonWriter, value_: SupportMessage?) {
        // A null message is refused here; a caller that must write JSON null wraps this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order that matches the options table, so the output reads
        // back through fromJson to the same property values.
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("message")
        this.stringAdapter.toJson(writer, value_.message)
        writer.name("is_from_support")
        this.booleanAdapter.toJson(writer, value_.isFromSupport)
        writer.name("created_at")
        this.stringAdapter.toJson(writer, value_.createdAt)
        writer.name("read_by_user")
        this.booleanAdapter.toJson(writer, value_.readByUser)
        writer.name("read_by_support")
        this.booleanAdapter.toJson(writer, value_.readBySupport)
        writer.endObject()
    }
}
