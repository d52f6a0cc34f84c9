/*
 * Converts a HistoryCategoryResponse to and from a JSON object for Moshi. fromJson collects keys
 * in any order into local holders and builds the response only after the object is closed. toJson
 * writes all six keys in one fixed order. id, title, description and spiciness must be present and
 * non-null; the two localized fields may be absent or null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HistoryCategoryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryCategoryResponse>() {
    /**
     * selectName returns the index of the matched name in this list, so the when branches 0 to 5
     * in fromJson must stay in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
        "localized_title", "localized_description", "spiciness")

    /**
     * One instance serves id, title and description; the last argument is only a label, which is
     * why it says "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "localizedTitle")

    /**
     * Requested as the primitive int type, so a JSON null for spiciness ends in an exception,
     * never a null value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "spiciness")

    /**
     * 45 is the exact length: 21 characters of prefix, 23 of class name, 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append(
            "HistoryCategoryResponse").append(')') }

    public override fun fromJson(reader: JsonReader): HistoryCategoryResponse {
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var localizedTitle: String? = null
        var localizedDescription: String? = null
        var spiciness: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; an explicit null in a required field
            // throws at once through unexpectedNull.
            when (reader.selectName(this.options)) {
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                1 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)

                2 -> description = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                    "description", reader)

                3 -> localizedTitle = this.nullableStringAdapter.fromJson(reader)
                4 -> localizedDescription = this.nullableStringAdapter.fromJson(reader)
                5 -> spiciness = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spiciness",
                    "spiciness", reader)

                -1 -> {
                    // Name and value are both skipped for an unknown key, so the loop resumes at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required fields are caught only here, after the whole object is read, and
        // missingProperty reports both the Kotlin and JSON names.
        return HistoryCategoryResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            localizedTitle = localizedTitle,
            localizedDescription = localizedDescription,
            spiciness = spiciness ?: throw Util.missingProperty("spiciness", "spiciness", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: HistoryCategoryResponse?): Unit {
        // Null values are refused; callers needing them wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("localized_title")
        nullableStringAdapter.toJson(writer, value_.localizedTitle)
        writer.name("localized_description")
        nullableStringAdapter.toJson(writer, value_.localizedDescription)
        writer.name("spiciness")
        intAdapter.toJson(writer, value_.spiciness)
        writer.endObject()
    }
}
