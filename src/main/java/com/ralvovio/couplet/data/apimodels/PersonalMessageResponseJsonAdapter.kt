/*
 * Reads and writes PersonalMessageResponse as a JSON object with the single key personal_message.
 * fromJson scans the object's keys, fills a local through the string adapter, skips unknown keys,
 * and builds the response only after the object closes; toJson writes the key back.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PersonalMessageResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PersonalMessageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("personal_message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "personalMessage")

    override fun fromJson(reader: JsonReader): PersonalMessageResponse {
        var personalMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result is rejected at once, and a repeated key overwrites the earlier
                // value.
                0 -> personalMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("personalMessage",
                    "personal_message", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves the local null, so construction fails here as a missing
        // property.
        return PersonalMessageResponse(
            personalMessage = personalMessage ?: throw Util.missingProperty("personalMessage", "personal_message",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PersonalMessageResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("personal_message")
        stringAdapter.toJson(writer, value.personalMessage)
        writer.endObject()
    }

    /**
     * The capacity 45 equals the result's exact length: 21 for the prefix, 23 for the type name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("PersonalMessageResponse").append(')') }
}
