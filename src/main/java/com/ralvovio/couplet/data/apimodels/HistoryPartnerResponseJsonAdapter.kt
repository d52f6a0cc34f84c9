/*
 * Converts a HistoryPartnerResponse to and from a JSON object for Moshi. fromJson reads keys in
 * any order, skipping unknown ones, and requires only id; displayName and email become null when
 * absent or null. toJson writes the three keys in a fixed order, using the property names
 * themselves as JSON keys.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HistoryPartnerResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryPartnerResponse>() {
    /**
     * These keys match the property names exactly, since the data class gives no other JSON names;
     * branch indices in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "email")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "displayName")

    /**
     * 44 is the exact length: 21 characters of prefix, 22 of class name, 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("HistoryPartnerResponse").append(')') }

    public override fun fromJson(reader: JsonReader): HistoryPartnerResponse {
        var id: String? = null
        var displayName: String? = null
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                // Absent and explicit null both leave displayName and email null, so they are
                // indistinguishable after parsing.
                1 -> displayName = this.nullableStringAdapter.fromJson(reader)
                2 -> email = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A payload without id fails here through missingProperty, once the object has been fully
        // read.
        return HistoryPartnerResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            displayName = displayName,
            email = email
        )
    }

    public override fun toJson(writer: JsonWriter, value_: HistoryPartnerResponse?): Unit {
        // Null values are refused; wrap this adapter with nullSafe() to accept them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.endObject()
    }
}
