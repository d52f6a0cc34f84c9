/*
 * Reads and writes MinigameListItem objects as JSON objects through Moshi. fromJson reads the
 * object key by key, matches each name against a fixed option table, hands each value to a shared
 * per-type adapter, and builds the item once the object ends. Required strings are checked twice:
 * a JSON null throws at once, while a missing key throws only after the whole object has been
 * read. A bitmask records which defaulted fields appeared, and when one is absent a cached
 * reflective constructor fills in its default.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MinigameListItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MinigameListItem>() {
    /**
     * selectName returns positions in this list, so the when branches 0 to 7 must follow the same
     * order; reordering only one of them would assign values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "minigame_id",
        "minigame_type",
        "name",
        "description",
        "spiciness",
        "partner_finished",
        "finished_date",
        "created_date",
    )

    /**
     * One adapter is shared by minigameId, minigameType, name and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "minigameId",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "spiciness",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "partnerFinished",
    )

    /**
     * Used for both date keys, so a JSON null there is kept as null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "finishedDate",
    )

    @Volatile
    private var constructorRef: Constructor<MinigameListItem>? = null

    /**
     * Capacity 38 is the exact length of the result: 21 for the prefix, 16 for the class name, 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MinigameListItem").append(')')
    }

    override fun fromJson(reader: JsonReader): MinigameListItem {
        var minigameId: String? = null
        var minigameType: String? = null
        var name: String? = null
        var description: String? = null
        // Defaulted fields start at their default values, so the later !! calls cannot fail even
        // when these keys never appear.
        var spiciness: Int? = 0
        var partnerFinished: Boolean? = false
        var finishedDate: String? = null
        var createdDate: String? = null
        // All bits set means every defaulted parameter still needs its default; bits 4 and 5 match
        // the parameter positions of spiciness and partnerFinished.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values; a repeated known key
                    // simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    minigameId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "minigameId",
                        "minigame_id",
                        reader,
                    )
                }
                1 -> {
                    minigameType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "minigameType",
                        "minigame_type",
                        reader,
                    )
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader,
                    )
                }
                3 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader,
                    )
                }
                4 -> {
                    spiciness = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "spiciness",
                        "spiciness",
                        reader,
                    )
                    // Clears bit 4 (0x10): spiciness was supplied, so its default must not be
                    // applied.
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    partnerFinished = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "partnerFinished",
                        "partner_finished",
                        reader,
                    )
                    // Clears bit 5 (0x20) for partnerFinished in the same way.
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    finishedDate = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    createdDate = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // 0xffffffcf is -1 with bits 4 and 5 cleared, meaning both defaulted keys were present.
        // For example, when only spiciness is seen, mask is 0xffffffef, which fails this test and
        // takes the reflective path.
        if (mask == 0xffffffcf.toInt()) {
            // All parameters with defaults are non-null, we can call the constructor
            @Suppress("UNCHECKED_CAST")
            return MinigameListItem(
                minigameId = minigameId ?: throw Util.missingProperty("minigameId", "minigame_id", reader),
                minigameType = minigameType ?: throw Util.missingProperty("minigameType", "minigame_type", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader),
                spiciness = spiciness!!,
                partnerFinished = partnerFinished!!,
                finishedDate = finishedDate,
                createdDate = createdDate,
            )
        } else {
            // Synthetic constructor that applies the defaults for the fields missing from the mask
            val localConstructor: Constructor<MinigameListItem> = this.constructorRef
                ?: MinigameListItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Bits still set in mask make the constructor replace those arguments with their
            // defaults, so a placeholder such as the initial false for a missing partnerFinished
            // is ignored; the trailing null fills the marker parameter.
            @Suppress("DEPRECATION")
            return localConstructor.newInstance(
                minigameId ?: throw Util.missingProperty("minigameId", "minigame_id", reader),
                minigameType ?: throw Util.missingProperty("minigameType", "minigame_type", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                spiciness,
                partnerFinished,
                finishedDate,
                createdDate,
                mask,
                null,
            )
        }
    }

    /**
     * A null item throws instead of writing JSON null; each property is written under the same key
     * that fromJson reads, so a written item reads back unchanged.
     */
    override fun toJson(writer: JsonWriter, value: MinigameListItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minigame_id")
        stringAdapter.toJson(writer, value.minigameId)
        writer.name("minigame_type")
        stringAdapter.toJson(writer, value.minigameType)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("spiciness")
        intAdapter.toJson(writer, value.spiciness)
        writer.name("partner_finished")
        booleanAdapter.toJson(writer, value.partnerFinished)
        writer.name("finished_date")
        nullableStringAdapter.toJson(writer, value.finishedDate)
        writer.name("created_date")
        nullableStringAdapter.toJson(writer, value.createdDate)
        writer.endObject()
    }
}
