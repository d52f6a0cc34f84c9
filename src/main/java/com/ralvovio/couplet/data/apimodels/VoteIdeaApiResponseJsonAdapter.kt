/*
 * Reads and writes VoteIdeaApiResponse as a JSON object. fromJson matches each key to an index in
 * options and keeps each value in a local nullable, then checks the required ones only after
 * endObject. toJson writes all six keys in a fixed order. The delegate adapters are built once
 * from the Moshi instance and shared by both directions.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VoteIdeaApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VoteIdeaApiResponse>() {

    /**
     * The positions here are the indices selectName returns in fromJson, from idea_id at 0 to
     * idea_description_localized at 5, so reordering them breaks the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idea_id", "is_match",
            "user_response", "partner_response", "idea_description",
            "idea_description_localized")

    /**
     * Shared by all three required string fields; the last argument only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "ideaId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isMatch")

    /**
     * Has the same String type as stringAdapter, but its results skip the null check that the
     * required fields get.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "partnerResponse")

    /**
     * 41 is the length of GeneratedJsonAdapter(VoteIdeaApiResponse): 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("VoteIdeaApiResponse").append(')') }

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): VoteIdeaApiResponse {
        var ideaId: String? = null
        var isMatch: Boolean? = null
        var userResponse: String? = null
        var partnerResponse: String? = null
        var ideaDescription: String? = null
        var ideaDescriptionLocalized: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key throws at once, naming both the
                // property and the JSON key.
                0 -> ideaId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideaId",
                        "idea_id", reader)
                1 -> isMatch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMatch",
                        "is_match", reader)
                2 -> userResponse = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userResponse", "user_response", reader)
                3 -> partnerResponse = nullableStringAdapter.fromJson(reader)
                4 -> ideaDescription = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ideaDescription", "idea_description", reader)
                5 -> ideaDescriptionLocalized = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown name, skipName then skipValue drop the whole pair, nested
                    // values included, so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared is still null here and throws via missingProperty;
        // absent nullable keys simply stay null.
        return VoteIdeaApiResponse(
            ideaId = ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
            isMatch = isMatch ?: throw Util.missingProperty("isMatch", "is_match", reader),
            userResponse = userResponse ?: throw Util.missingProperty("userResponse",
                    "user_response", reader),
            partnerResponse = partnerResponse,
            ideaDescription = ideaDescription ?: throw Util.missingProperty("ideaDescription",
                    "idea_description", reader),
            ideaDescriptionLocalized = ideaDescriptionLocalized
        )
    }

    override fun toJson(writer: JsonWriter, value_: VoteIdeaApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("idea_id")
        stringAdapter.toJson(writer, value_.ideaId)
        writer.name("is_match")
        booleanAdapter.toJson(writer, value_.isMatch)
        writer.name("user_response")
        stringAdapter.toJson(writer, value_.userResponse)
        writer.name("partner_response")
        nullableStringAdapter.toJson(writer, value_.partnerResponse)
        writer.name("idea_description")
        stringAdapter.toJson(writer, value_.ideaDescription)
        writer.name("idea_description_localized")
        nullableStringAdapter.toJson(writer, value_.ideaDescriptionLocalized)
        writer.endObject()
    }
}
