/*
 * Converts between JSON and DailyQuestion, whose spiciness parameter has a default in the class
 * constructor. fromJson uses a bit mask to track whether spiciness appeared in the input. If it
 * did, the ordinary constructor is called directly. If not, it falls back to Kotlin's synthetic
 * defaults constructor, found by reflection and cached in constructorRef, so DailyQuestion
 * supplies its own default. id and question are required and non-null on both paths, and toJson
 * writes all three keys every time.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DailyQuestionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyQuestion>() {
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("id", "question", "spiciness")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "spiciness")

    /**
     * Volatile so a constructor cached by one thread is seen by the others; threads racing on
     * first use may each look it up, and the last one stored is kept.
     */
    @Volatile
    private var constructorRef: Constructor<DailyQuestion>? = null

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DailyQuestion {
        var id: String? = null
        var question: String? = null
        var spiciness: Int? = 0
        // All bits start set. Bit 2 (value 4) belongs to spiciness, the third parameter, and a set
        // bit tells the defaults constructor to use the declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 ->
                id =
                    stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("id", "id", reader)
            1 ->
                question =
                    stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("question", "question", reader)
            2 -> {
                spiciness =
                    intAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("spiciness", "spiciness", reader)
                // "and -5" clears only bit 2, so afterwards mask0 is -5 exactly when spiciness was
                // present; for example, {"id":"a","question":"b"} leaves it at -1 and takes the
                // reflective path.
                mask0 = mask0 and -5
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        if (mask0 == -5) {
            return DailyQuestion(
                id =
                    id ?: throw Util.missingProperty(
                        "id",
                        "id",
                        reader,
                    ),
                question =
                    question ?: throw Util.missingProperty(
                        "question",
                        "question",
                        reader,
                    ),
                spiciness = spiciness as Int,
            )
        } else {
            // The parameter list matches Kotlin's defaults constructor: the three declared
            // parameters, an Int mask, then the marker type. Reflection runs only for the first
            // object without spiciness, and later calls reuse the cached result.
            val localConstructor: Constructor<DailyQuestion> =
                this.constructorRef
                    ?: DailyQuestion::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // Because mask0 still has bit 2 set here, the constructor ignores the 0 passed for
            // spiciness and applies DailyQuestion's own default.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                question ?: throw Util.missingProperty("question", "question", reader),
                spiciness,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DailyQuestion?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("question")
        stringAdapter.toJson(writer, value_.question)
        writer.name("spiciness")
        intAdapter.toJson(writer, value_.spiciness)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DailyQuestion)"
}
