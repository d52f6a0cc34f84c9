/*
 * Converts MatchResponse to and from a JSON object with Moshi, using one delegate adapter per
 * field type, each built once from the given Moshi. fromJson takes names in any order and stores
 * each value in a local. It builds the object only after endObject. toJson writes all eight names
 * in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.ralvovio.couplet.domain.model.Idea
import com.google.firebase.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MatchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MatchResponse>() {
    /**
     * selectName returns the index of a matching name in this list, so "id" is 0 and
     * "personal_message" is 7. It returns -1 for any other name, so this order must match the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "idea", "partner_response",
            "creation_date", "completed", "completed_date", "is_custom", "personal_message")

    /**
     * The last argument is the property name Moshi uses in error reports; this same adapter also
     * reads and writes partnerResponse.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val ideaAdapter: JsonAdapter<Idea> = moshi.adapter(Idea::class.java, emptySet(), "idea")

    private val timestampAdapter: JsonAdapter<Timestamp> = moshi.adapter(Timestamp::class.java, emptySet(),
            "creationDate")

    /**
     * javaPrimitiveType here and javaObjectType for isCustom select the primitive boolean and the
     * boxed Boolean.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "completed")

    private val nullableTimestampAdapter: JsonAdapter<Timestamp?> = moshi.adapter(Timestamp::class.java,
            emptySet(), "completedDate")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isCustom")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "personalMessage")

    /**
     * The capacity 35 is exactly the length of "GeneratedJsonAdapter(MatchResponse)".
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("MatchResponse").append(')') }

    /**
     * If a name appears twice, its last value wins, because each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): MatchResponse? {
        reader.beginObject()
        var id: String? = null
        var idea: Idea? = null
        var partnerResponse: String? = null
        var creationDate: Timestamp? = null
        var completed: Boolean? = null
        var completedDate: Timestamp? = null
        var isCustom: Boolean? = null
        var personalMessage: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required field present with a JSON null fails here with unexpectedNull. One
                // that never appears fails later with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> idea = ideaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idea", "idea",
                        reader)
                2 -> partnerResponse = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("partnerResponse", "partner_response", reader)
                3 -> creationDate =
                        timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creationDate",
                        "creation_date", reader)
                4 -> completed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completed"
                        , "completed", reader)
                // Optional fields accept both an explicit null and absence, and leave the local
                // null in either case.
                5 -> completedDate = nullableTimestampAdapter.fromJson(reader)
                6 -> isCustom = nullableBooleanAdapter.fromJson(reader)
                7 -> personalMessage = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields
                    // don't stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A required local that is still null here means its key never appeared. For example, an
        // object without "creation_date" throws missingProperty naming creationDate and
        // creation_date.
        return MatchResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                idea = idea ?: throw Util.missingProperty("idea", "idea", reader),
                partnerResponse = partnerResponse ?: throw Util.missingProperty("partnerResponse"
                        , "partner_response", reader),
                creationDate = creationDate ?: throw Util.missingProperty("creationDate",
                        "creation_date", reader),
                completed = completed ?: throw Util.missingProperty("completed", "completed", reader),
                completedDate = completedDate,
                isCustom = isCustom,
                personalMessage = personalMessage
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: MatchResponse?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("idea")
        ideaAdapter.toJson(writer, value_.idea)
        writer.name("partner_response")
        stringAdapter.toJson(writer, value_.partnerResponse)
        writer.name("creation_date")
        timestampAdapter.toJson(writer, value_.creationDate)
        writer.name("completed")
        booleanAdapter.toJson(writer, value_.completed)
        // Nullable fields always get their name written, and a null value is passed to the
        // delegate rather than the name being left out.
        writer.name("completed_date")
        nullableTimestampAdapter.toJson(writer, value_.completedDate)
        writer.name("is_custom")
        nullableBooleanAdapter.toJson(writer, value_.isCustom)
        writer.name("personal_message")
        nullableStringAdapter.toJson(writer, value_.personalMessage)
        writer.endObject()
    }
}
