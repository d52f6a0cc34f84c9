/*
 * Converts SetSpicinessResponse to and from a two-key JSON object. fromJson maps each key to a
 * branch through options by index and stores the values in nullable locals. It checks both locals
 * at the end, so success and preferred_spiciness must each be present and non-null. Keys outside
 * options are skipped, and toJson writes both keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetSpicinessResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SetSpicinessResponse>() {

    /**
     * Index 0 is success and index 1 is preferred_spiciness, matching the branches in fromJson.
     */
    private val options = JsonReader.Options.of("success", "preferred_spiciness")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "preferredSpiciness")

    override fun toString(): String = "GeneratedJsonAdapter(SetSpicinessResponse)"

    override fun fromJson(reader: JsonReader): SetSpicinessResponse {
        var success: Boolean? = null
        var preferredSpiciness: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                // A JSON null here throws at once rather than waiting for the missing-property
                // check below.
                1 -> preferredSpiciness = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("preferredSpiciness", "preferred_spiciness", reader)
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // Example: {"success":true,"extra":1} skips extra, then throws missingProperty for
        // preferredSpiciness.
        return SetSpicinessResponse(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            preferredSpiciness = preferredSpiciness ?: throw Util.missingProperty("preferredSpiciness", "preferred_spiciness", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SetSpicinessResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("preferred_spiciness")
        intAdapter.toJson(writer, value.preferredSpiciness)
        writer.endObject()
    }
}
