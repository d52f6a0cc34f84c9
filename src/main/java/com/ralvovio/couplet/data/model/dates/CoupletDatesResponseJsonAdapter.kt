/*
 * Reads a JSON object into a CoupletDatesResponse and writes one back with four keys in a fixed
 * order. fromJson gathers the fields into locals and records in a bit mask which partner fields
 * arrived. It then calls either the plain constructor or a reflected defaults constructor, which
 * is looked up once and kept in cachedConstructor. Both date lists are required on read, while the
 * partner fields may be absent or null.
 */
package com.ralvovio.couplet.data.model.dates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupletDatesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoupletDatesResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "unconfirmed_dates",
            "confirmed_dates",
            "partner_name",
            "partner_email",
        )

    /**
     * This adapter is also used for confirmed_dates, since both lists have the same element type.
     */
    private val unconfirmedDatesAdapter: JsonAdapter<List<CoupletDate>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CoupletDate::class.java),
            emptySet(), "unconfirmedDates",
        )

    /**
     * One nullable adapter serves both partner_name and partner_email, so a JSON null is accepted
     * for either.
     */
    private val partnerNameAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "partnerName")

    @Volatile
    private var cachedConstructor: Constructor<CoupletDatesResponse>? = null

    override fun fromJson(reader: JsonReader): CoupletDatesResponse {
        var unconfirmedDates: List<CoupletDate>? = null
        var confirmedDates: List<CoupletDate>? = null
        var partnerName: String? = null
        var partnerEmail: String? = null
        // All bits start set. Reading partner_name clears bit 2 (value 4) and reading
        // partner_email clears bit 3 (value 8), so a bit that is still set tells the defaults
        // constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required list fails at once, unlike an absent key, which is
                // caught after the loop.
                0 ->
                    unconfirmedDates =
                        unconfirmedDatesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "unconfirmedDates", "unconfirmed_dates", reader,
                            )

                1 ->
                    confirmedDates =
                        unconfirmedDatesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "confirmedDates", "confirmed_dates", reader,
                            )

                2 -> {
                    partnerName = partnerNameAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    partnerEmail = partnerNameAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the reader is
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both partner keys present, -1 with bits 2 and 3 cleared gives 0xFFFFFFF3 and the
        // plain constructor runs; with only partner_name the mask is 0xFFFFFFFB and the defaults
        // path runs.
        if (mask == 0xFFFFFFF3.toInt()) {
            // All parameters initialized with nullable or primitive values
            if (unconfirmedDates == null) {
                throw Util.missingProperty("unconfirmedDates", "unconfirmed_dates", reader)
            }
            if (confirmedDates == null) {
                throw Util.missingProperty("confirmedDates", "confirmed_dates", reader)
            }
            return CoupletDatesResponse(
                unconfirmedDates,
                confirmedDates,
                partnerName,
                partnerEmail,
            )
        }

        // Use a cached constructor
        val localConstructor =
            cachedConstructor
                ?: CoupletDatesResponse::class.java.getDeclaredConstructor(
                    List::class.java, List::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
        // The lists have no defaults, so on this path too their absence throws before the
        // constructor is reached.
        if (unconfirmedDates == null) {
            throw Util.missingProperty("unconfirmedDates", "unconfirmed_dates", reader)
        }
        if (confirmedDates == null) {
            throw Util.missingProperty("confirmedDates", "confirmed_dates", reader)
        }
        // The mask marks which parameters take defaults, and the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            unconfirmedDates, confirmedDates,
            partnerName, partnerEmail, mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: CoupletDatesResponse?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("unconfirmed_dates")
        unconfirmedDatesAdapter.toJson(writer, value.unconfirmedDates)

        writer.name("confirmed_dates")
        unconfirmedDatesAdapter.toJson(writer, value.confirmedDates)

        writer.name("partner_name")
        partnerNameAdapter.toJson(writer, value.partnerName)

        writer.name("partner_email")
        partnerNameAdapter.toJson(writer, value.partnerEmail)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(CoupletDatesResponse)"
}
