/*
 * Reads and writes SetMoodApiResponse as a JSON object; Moshi locates it through the
 * @JsonClass(generateAdapter = true) naming rule. fromJson walks the object's keys once and
 * matches each key against options by index. It collects the values in nullable locals and builds
 * the data class only after endObject. is_match must be present and non-null, while the partner
 * strings default to null. toJson emits all four keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for SetMoodApiResponse: snake_case JSON ↔ camelCase fields.
 */
class SetMoodApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SetMoodApiResponse>() {

    /**
     * Order matters: selectName returns the position in this list, so the indexes 0–3 in fromJson
     * must stay aligned with it.
     */
    private val options = JsonReader.Options.of(
        "is_match",
        "partner_id",
        "partner_display_name",
        "partner_email"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isMatch")
    /**
     * This one String adapter is shared by all three partner fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "partnerId")

    override fun toString(): String = "GeneratedJsonAdapter(SetMoodApiResponse)"

    override fun fromJson(reader: JsonReader): SetMoodApiResponse {
        // Nullable locals let the final step tell a missing is_match apart from one that was read.
        var isMatch: Boolean? = null
        var partnerId: String? = null
        var partnerDisplayName: String? = null
        var partnerEmail: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for is_match throws unexpectedNull; if a key appears
                // twice, the later value wins.
                0 -> isMatch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMatch", "is_match", reader)
                1 -> partnerId = stringAdapter.fromJson(reader)
                2 -> partnerDisplayName = stringAdapter.fromJson(reader)
                3 -> partnerEmail = stringAdapter.fromJson(reader)
                -1 -> {
                    // On -1, selectName has not consumed the name, so both the name and the value
                    // are skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"is_match":false} yields isMatch=false with all partner fields null, while {}
        // throws missingProperty.
        return SetMoodApiResponse(
            isMatch = isMatch ?: throw Util.missingProperty("isMatch", "is_match", reader),
            partnerId = partnerId,
            partnerDisplayName = partnerDisplayName,
            partnerEmail = partnerEmail
        )
    }

    override fun toJson(writer: JsonWriter, value: SetMoodApiResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_match")
        booleanAdapter.toJson(writer, value.isMatch)
        writer.name("partner_id")
        stringAdapter.toJson(writer, value.partnerId)
        writer.name("partner_display_name")
        stringAdapter.toJson(writer, value.partnerDisplayName)
        writer.name("partner_email")
        stringAdapter.toJson(writer, value.partnerEmail)
        writer.endObject()
    }
}
