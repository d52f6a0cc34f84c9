/*
 * Converts IdeaListResponse to and from a JSON object with snake_case keys, reading keys in any
 * order and skipping unknown ones. fromJson collects each value into a local and records in a bit
 * mask which of the two optional keys appeared. It then builds the object through the normal
 * constructor, or, when an optional key was absent, through Kotlin's default-argument constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes all four keys in a
 * fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class IdeaListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IdeaListResponse>() {
    /**
     * Filled the first time a read lacks an optional key. It is volatile so other threads see the
     * cached value, and a race only makes the lookup run twice.
     */
    @Volatile
    private var constructorRef: Constructor<IdeaListResponse>? = null

    /**
     * The position of each name is the index that selectName returns in fromJson, so reordering
     * these names means changing the when branches to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ideas",
            "time_before_next_idea_generation",
            "total_idea_count",
            "total_idea_offset",
        )

    private val listOfIdeaResponseAdapter: JsonAdapter<List<IdeaResponse>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, IdeaResponse::class.java),
            emptySet(),
            "ideas",
        )

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "timeBeforeNextIdeaGeneration")

    /**
     * totalIdeaCount uses the primitive int adapter, unlike totalIdeaOffset, which goes through a
     * nullable adapter and may be null.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "totalIdeaCount")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "totalIdeaOffset")

    override fun toString(): String = "GeneratedJsonAdapter(IdeaListResponse)"

    override fun fromJson(reader: JsonReader): IdeaListResponse {
        reader.beginObject()
        var ideas: List<IdeaResponse>? = null
        var timeBeforeNextIdeaGeneration: Float? = null
        var totalIdeaCount: Int? = null
        var totalIdeaOffset: Int? = null
        // -1 has every bit set; bit n stands for constructor parameter n and stays set while that
        // parameter should take its default. Only bits 1 and 3 are ever cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip. Unknown name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for ideas fails at once instead of reaching the missing-property
                    // check after the object ends.
                    ideas =
                        listOfIdeaResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ideas",
                            "ideas",
                            reader,
                        )
                }
                1 -> {
                    timeBeforeNextIdeaGeneration = nullableFloatAdapter.fromJson(reader)
                    // The bit is cleared even when the value was an explicit JSON null, so null is
                    // passed rather than the parameter's default.
                    mask = mask and 2.inv()
                }
                2 -> {
                    totalIdeaCount =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "totalIdeaCount",
                            "total_idea_count",
                            reader,
                        )
                }
                3 -> {
                    totalIdeaOffset = nullableIntAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1 and 3 cleared equals -11, meaning both optional keys were seen. For
        // example, if only time_before_next_idea_generation is present, mask is -3 and the else
        // branch runs, so totalIdeaOffset gets its default.
        return if (mask == -11) {
            IdeaListResponse(
                ideas = ideas ?: throw Util.missingProperty("ideas", "ideas", reader),
                timeBeforeNextIdeaGeneration = timeBeforeNextIdeaGeneration,
                totalIdeaCount =
                    totalIdeaCount ?: throw Util.missingProperty(
                        "totalIdeaCount",
                        "total_idea_count",
                        reader,
                    ),
                totalIdeaOffset = totalIdeaOffset,
            )
        } else {
            // The parameter types must match the default-argument constructor exactly: the four
            // properties, the int mask, then the marker type. Otherwise getDeclaredConstructor
            // throws NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<IdeaListResponse> =
                this.constructorRef
                    ?: IdeaListResponse::class.java.getDeclaredConstructor(
                        List::class.java,
                        Float::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        this.constructorRef = it
                    }
            // Required fields are still checked on this path, and the trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                ideas ?: throw Util.missingProperty("ideas", "ideas", reader),
                timeBeforeNextIdeaGeneration,
                totalIdeaCount ?: throw Util.missingProperty(
                    "totalIdeaCount",
                    "total_idea_count",
                    reader,
                ),
                totalIdeaOffset,
                mask,
                null,
            )
        }
    }

    /**
     * Every key is written even when its value is null; whether a null is emitted or dropped
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: IdeaListResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("ideas")
        listOfIdeaResponseAdapter.toJson(writer, value_.ideas)
        writer.name("time_before_next_idea_generation")
        nullableFloatAdapter.toJson(writer, value_.timeBeforeNextIdeaGeneration)
        writer.name("total_idea_count")
        intAdapter.toJson(writer, value_.totalIdeaCount)
        writer.name("total_idea_offset")
        nullableIntAdapter.toJson(writer, value_.totalIdeaOffset)
        writer.endObject()
    }
}
