/*
 * Converts JSON objects with snake_case keys into CategoryResponse values and back, using Moshi's
 * streaming reader and writer. The constructor resolves one delegate adapter per property type.
 * fromJson walks the object key by key and stores each value in a local slot before it builds the
 * result. An explicit JSON null for a required key fails at once, but a required key that is
 * absent fails only after the whole object is read. Only is_premium may be omitted: a bitmask
 * records whether it was seen and chooses between the plain constructor and a reflective one that
 * lets the class supply its default.
 */
package com.ralvovio.couplet.domain.response

import com.ralvovio.couplet.domain.model.Idea
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class CategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryResponse>() {
    /**
     * Key order matters here, because selectName returns the index of the matched key in this list
     * and the when branches in fromJson are numbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
        "description", "localized_title", "localized_description", "translation",
        "is_premium", "spiciness", "ideas")

    /**
     * The last argument only names the property in error messages; this one adapter serves id,
     * title and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * The three optional text fields share this adapter, so an explicit JSON null for any of them
     * is stored as null instead of being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "localizedTitle")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isPremium")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "spiciness")

    private val listOfIdeaAdapter: JsonAdapter<List<Idea>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Idea::class.java), emptySet(),
        "ideas")

    /**
     * Caches the defaults constructor after the first input that lacks is_premium, and is volatile
     * so other threads see it. Concurrent first calls may each look it up, and each stores an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CategoryResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CategoryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryResponse {
        var localizedTitle1: String? = null
        var localizedDescription1: String? = null
        var translation1: String? = null
        // Starts with all 32 bits set, meaning every defaultable parameter is still missing. Bit 6
        // (0x40) belongs to isPremium, the seventh constructor parameter.
        var mask0 = -1
        var id1: String? = null
        var title1: String? = null
        var description1: String? = null
        // This is only a placeholder for the reflective path, where the set mask bit makes the
        // constructor ignore this value.
        var isPremium: Boolean? = false
        var spiciness1: Int? = null
        var ideas1: List<Idea>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id1 = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("id", "id", reader)
                1 -> title1 = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("title", "title", reader)
                2 -> description1 = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("description", "description", reader)
                3 -> localizedTitle1 = nullableStringAdapter.fromJson(reader)
                4 -> localizedDescription1 = nullableStringAdapter.fromJson(reader)
                5 -> translation1 = nullableStringAdapter.fromJson(reader)
                6 -> {
                    isPremium = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isPremium", "is_premium", reader)
                    // Clearing bit 6 marks isPremium as supplied; for example, -1 and 0xffffffbf
                    // gives 0xffffffbf, which is the value the check after the loop tests for.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> spiciness1 = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("spiciness", "spiciness", reader)
                8 -> ideas1 = listOfIdeaAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("ideas", "ideas", reader)
            }
        }
        reader.endObject()
        // All defaulted properties present: call the primary constructor directly
        if (mask0 == 0xffffffbf.toInt()) {
            return CategoryResponse(
                id = id1 ?: throw Util.missingProperty("id", "id", reader),
                title = title1 ?: throw Util.missingProperty("title", "title", reader),
                description = description1 ?: throw Util.missingProperty("description", "description", reader),
                localizedTitle = localizedTitle1,
                localizedDescription = localizedDescription1,
                translation = translation1,
                isPremium = isPremium!!,
                spiciness = spiciness1 ?: throw Util.missingProperty("spiciness", "spiciness", reader),
                ideas = ideas1 ?: throw Util.missingProperty("ideas", "ideas", reader)
            )
        } else {
            // Otherwise use the synthetic defaults constructor with the presence mask
            @Suppress("UNCHECKED_CAST")
            val localResultConstructor = this.constructorRef ?:
                CategoryResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.java, Int::class.java, List::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }

            // Arguments follow the parameter order, then come the mask and a null marker. For
            // example, a payload without is_premium leaves mask0 at -1, so bit 0x40 is still set
            // and the class's own default for isPremium replaces the false passed here. Required
            // fields still throw missingProperty if they are absent.
            return localResultConstructor.newInstance(
                id1 ?: throw Util.missingProperty("id", "id", reader),
                title1 ?: throw Util.missingProperty("title", "title", reader),
                description1 ?: throw Util.missingProperty("description", "description", reader),
                localizedTitle1,
                localizedDescription1,
                translation1,
                isPremium,
                spiciness1 ?: throw Util.missingProperty("spiciness", "spiciness", reader),
                ideas1 ?: throw Util.missingProperty("ideas", "ideas", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Writes all nine keys in a fixed order. Whether null optional values appear as JSON null or
     * are left out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: CategoryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("localized_title")
        nullableStringAdapter.toJson(writer, value_.localizedTitle)
        writer.name("localized_description")
        nullableStringAdapter.toJson(writer, value_.localizedDescription)
        writer.name("translation")
        nullableStringAdapter.toJson(writer, value_.translation)
        writer.name("is_premium")
        booleanAdapter.toJson(writer, value_.isPremium)
        writer.name("spiciness")
        intAdapter.toJson(writer, value_.spiciness)
        writer.name("ideas")
        listOfIdeaAdapter.toJson(writer, value_.ideas)
        writer.endObject()
    }
}
