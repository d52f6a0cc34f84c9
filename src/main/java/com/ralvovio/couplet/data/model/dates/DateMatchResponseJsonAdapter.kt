/*
 * Converts DateMatchResponse to and from its snake_case JSON form using Moshi, with one child
 * adapter per value type shared by reading and writing. fromJson collects each recognized key into
 * a local variable and records in a bit mask which optional properties appeared. It then builds
 * the object either by calling the constructor directly or, when some optional keys are absent,
 * through a cached reflective constructor that applies Kotlin defaults. toJson writes all twelve
 * keys back in a fixed order. Missing or null required values fail with a Moshi error that names
 * both the property and the JSON key.
 */
package com.ralvovio.couplet.data.model.dates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DateMatchResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DateMatchResponse>() {
    /**
     * selectName returns the index of the matched name, so the when branches 0 to 11 in fromJson
     * depend on this exact order, and inserting a name would shift every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "idea_id",
            "idea_text",
            "idea_text_translation",
            "spiciness",
            "user_response",
            "partner_response",
            "creation_date",
            "completed",
            "completed_date",
            "personal_message_you",
            "personal_message_partner",
        )

    /**
     * Shared by the five required string properties. A JSON null read through it yields null,
     * which fromJson turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Shared by the three optional string properties, where JSON null is accepted and kept as
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "ideaTextTranslation",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "spiciness",
        )

    /**
     * Uses the boxed Double type so that an absent or null date can be held as null; it serves
     * both creation_date and completed_date.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "creationDate",
        )

    /**
     * Used only for the required completed flag.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "completed",
        )

    /**
     * The reflective constructor is looked up on the first slow-path call and then reused. If two
     * threads race here, each looks it up and stores an equivalent value.
     */
    @Volatile
    private var cachedConstructor: Constructor<DateMatchResponse>? = null

    override fun fromJson(reader: JsonReader): DateMatchResponse {
        var id: String? = null
        var ideaId: String? = null
        var ideaText: String? = null
        var ideaTextTranslation: String? = null
        var spiciness: Int? = null
        var userResponse: String? = null
        var partnerResponse: String? = null
        var creationDate: Double? = null
        var completed: Boolean? = null
        var completedDate: Double? = null
        var personalMessageYou: String? = null
        var personalMessagePartner: String? = null
        // Each bit stands for one constructor parameter by position, and a set bit means "use the
        // default". Starting from -1, every bit is set, and only the branches for optional
        // properties clear their bit.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys map to -1 and are skipped with their values. A repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                1 ->
                    ideaId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ideaId", "idea_id", reader)
                2 ->
                    ideaText =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ideaText", "idea_text", reader)
                3 -> {
                    ideaTextTranslation = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, the position of ideaTextTranslation in the parameter list. An
                    // explicit JSON null still clears it, so null is passed instead of the
                    // default.
                    mask = mask and 0xfffffff7.toInt()
                }
                4 ->
                    spiciness =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("spiciness", "spiciness", reader)
                5 ->
                    userResponse =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("userResponse", "user_response", reader)
                6 ->
                    partnerResponse =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("partnerResponse", "partner_response", reader)
                7 -> {
                    creationDate = nullableDoubleAdapter.fromJson(reader)
                    // Clears bit 7 for creationDate; the next three optional branches clear bits
                    // 9, 10 and 11 for their positions.
                    mask = mask and 0xffffff7f.toInt()
                }
                8 ->
                    completed =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("completed", "completed", reader)
                9 -> {
                    completedDate = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    personalMessageYou = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    personalMessagePartner = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff177 is -1 with bits 3, 7, 9, 10 and 11 cleared, meaning all five optional keys
        // were present. If completed_date was missing, bit 9 stays set, the mask is 0xfffff377,
        // and the reflective path runs.
        if (mask == 0xfffff177.toInt()) {
            // All parameters with defaults are synthetic and we can use a fast path to avoid
            // reflection.
            return DateMatchResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                ideaId = ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
                ideaText = ideaText ?: throw Util.missingProperty("ideaText", "idea_text", reader),
                ideaTextTranslation = ideaTextTranslation,
                spiciness = spiciness ?: throw Util.missingProperty("spiciness", "spiciness", reader),
                userResponse =
                    userResponse
                        ?: throw Util.missingProperty("userResponse", "user_response", reader),
                partnerResponse =
                    partnerResponse
                        ?: throw Util.missingProperty(
                            "partnerResponse",
                            "partner_response",
                            reader,
                        ),
                creationDate = creationDate,
                completed = completed ?: throw Util.missingProperty("completed", "completed", reader),
                completedDate = completedDate,
                personalMessageYou = personalMessageYou,
                personalMessagePartner = personalMessagePartner,
            )
        }

        // Parameter types must match the constructor exactly: primitive int and boolean for
        // spiciness and completed, and boxed Double for the dates. These are followed by the int
        // mask and marker parameters that Kotlin adds to its default-argument constructor.
        @Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
        val localConstructor: Constructor<DateMatchResponse> =
            this.cachedConstructor
                ?: DateMatchResponse::class.java.getDeclaredConstructor(
                    String::class.java, // id
                    String::class.java, // ideaId
                    String::class.java, // ideaText
                    String::class.java, // ideaTextTranslation
                    Int::class.javaPrimitiveType, // spiciness
                    String::class.java, // userResponse
                    String::class.java, // partnerResponse
                    Double::class.javaObjectType, // creationDate
                    Boolean::class.javaPrimitiveType, // completed
                    Double::class.javaObjectType, // completedDate
                    String::class.java, // personalMessageYou
                    String::class.java, // personalMessagePartner
                    Int::class.javaPrimitiveType, // mask0
                    Util.DEFAULT_CONSTRUCTOR_MARKER, // DefaultConstructorMarker
                ).also { this.cachedConstructor = it }
        // Required values are checked here just as on the fast path. The synthetic constructor
        // substitutes defaults for parameters whose mask bit is still set, and the final null
        // fills the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
            ideaText ?: throw Util.missingProperty("ideaText", "idea_text", reader),
            ideaTextTranslation,
            spiciness ?: throw Util.missingProperty("spiciness", "spiciness", reader),
            userResponse ?: throw Util.missingProperty("userResponse", "user_response", reader),
            partnerResponse ?: throw Util.missingProperty("partnerResponse", "partner_response", reader),
            creationDate,
            completed ?: throw Util.missingProperty("completed", "completed", reader),
            completedDate,
            personalMessageYou,
            personalMessagePartner,
            mask,
            /* DefaultConstructorMarker */ null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DateMatchResponse?,
    ) {
        // A null value is rejected here rather than written, so callers needing null output must
        // use the nullSafe wrapper named in the message.
        val value_ =
            value_
                ?: throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable " +
                        "values.",
                )
        // Writes all twelve keys in the same order as options, whatever their values. Nullable
        // properties go through the nullable adapters so that null values do not throw.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("idea_id")
        stringAdapter.toJson(writer, value_.ideaId)
        writer.name("idea_text")
        stringAdapter.toJson(writer, value_.ideaText)
        writer.name("idea_text_translation")
        nullableStringAdapter.toJson(writer, value_.ideaTextTranslation)
        writer.name("spiciness")
        intAdapter.toJson(writer, value_.spiciness)
        writer.name("user_response")
        stringAdapter.toJson(writer, value_.userResponse)
        writer.name("partner_response")
        stringAdapter.toJson(writer, value_.partnerResponse)
        writer.name("creation_date")
        nullableDoubleAdapter.toJson(writer, value_.creationDate)
        writer.name("completed")
        booleanAdapter.toJson(writer, value_.completed)
        writer.name("completed_date")
        nullableDoubleAdapter.toJson(writer, value_.completedDate)
        writer.name("personal_message_you")
        nullableStringAdapter.toJson(writer, value_.personalMessageYou)
        writer.name("personal_message_partner")
        nullableStringAdapter.toJson(writer, value_.personalMessagePartner)
        writer.endObject()
    }

    /**
     * The 39 is only an initial capacity for the builder.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(")
            append("DateMatchResponse")
            append(')')
        }
}
