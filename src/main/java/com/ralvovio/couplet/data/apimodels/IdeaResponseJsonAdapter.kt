/*
 * Reads and writes IdeaResponse as a JSON object keyed by id, description, spiciness,
 * localized_description and is_custom. fromJson accepts keys in any order and skips unknown ones,
 * then calls the constructor directly, since no parameter is left to its default. The first three
 * values are required: a JSON null fails at once, and an absent key fails after the object closes.
 * The last two may be null or absent and pass through unchanged.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdeaResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IdeaResponse>() {
    /**
     * The position of each name is the index that selectName returns in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "description",
            "spiciness",
            "localized_description",
            "is_custom",
        )

    /**
     * Shared by id and description, which are both non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "spiciness")

    /**
     * Typed as nullable so that localized_description may hold JSON null, unlike the two required
     * strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "localizedDescription")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCustom")

    override fun toString(): String = "GeneratedJsonAdapter(IdeaResponse)"

    override fun fromJson(reader: JsonReader): IdeaResponse {
        reader.beginObject()
        var id: String? = null
        var description: String? = null
        var spiciness: Int? = null
        var localizedDescription: String? = null
        var isCustom: Boolean? = null
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip. Unknown name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    description =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "description",
                            "description",
                            reader,
                        )
                }
                2 -> {
                    spiciness =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "spiciness",
                            "spiciness",
                            reader,
                        )
                }
                3 -> {
                    localizedDescription = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    isCustom = nullableBooleanAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Absent required keys are caught here. For example, {"id":"a","description":"b"} gets
        // through the loop, but spiciness is still null, so a missing-property error names it.
        return IdeaResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            spiciness =
                spiciness ?: throw Util.missingProperty(
                    "spiciness",
                    "spiciness",
                    reader,
                ),
            localizedDescription = localizedDescription,
            isCustom = isCustom,
        )
    }

    /**
     * Writes all five keys in a fixed order; null optional values follow the writer's
     * serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: IdeaResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("spiciness")
        intAdapter.toJson(writer, value_.spiciness)
        writer.name("localized_description")
        nullableStringAdapter.toJson(writer, value_.localizedDescription)
        writer.name("is_custom")
        nullableBooleanAdapter.toJson(writer, value_.isCustom)
        writer.endObject()
    }
}
