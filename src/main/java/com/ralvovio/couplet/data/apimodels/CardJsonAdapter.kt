/*
 * Converts Card to and from a JSON object with keys id, text and is_favourite. fromJson records in
 * a bit mask whether is_favourite was present. When it was, the primary constructor is called
 * directly. When it was absent, the Kotlin default-arguments constructor is looked up by
 * reflection, cached in constructorRef, and invoked with the mask so that Card supplies its own
 * default.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CardJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Card>() {
    private val options = JsonReader.Options.of(
        "id",
        "text",
        "is_favourite",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isFavourite")

    override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Card").append(')') }

    override fun fromJson(reader: JsonReader): Card {
        var id: String? = null
        var text: String? = null
        // This is a placeholder only; when the key is absent, the mask tells the constructor to
        // ignore this value.
        var isFavourite: Boolean? = false
        // With all bits set, every defaultable parameter takes its default. Bit 2 corresponds to
        // isFavourite, the third constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                }
                2 -> {
                    isFavourite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavourite",
                            "is_favourite", reader)
                    // Clearing bit 2 marks isFavourite as explicitly supplied, turning -1 into
                    // 0xfffffffb.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Only is_favourite changes the mask, so this equality holds exactly when that key was
        // read.
        return if (mask0 == 0xfffffffb.toInt()) {
            Card(
               id = id ?: throw Util.missingProperty("id", "id", reader),
               text = text ?: throw Util.missingProperty("text", "text", reader),
               isFavourite = isFavourite as Boolean,
            )
        } else {
            // The reflective lookup is normally done once and reused, though concurrent threads
            // may each look it up before one stores it. The trailing marker argument is passed as
            // null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Card::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                text ?: throw Util.missingProperty("text", "text", reader),
                isFavourite,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Card?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("is_favourite")
        booleanAdapter.toJson(writer, value_.isFavourite)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<Card>? = null
}
