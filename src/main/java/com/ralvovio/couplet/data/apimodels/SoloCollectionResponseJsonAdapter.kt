/*
 * Converts SoloCollectionResponse to and from a JSON object with snake_case keys through Moshi.
 * fromJson matches each key by its index in options, passes the value to a per-type adapter, skips
 * unknown keys, and clears a bit in mask when new or is_premium is read. If both were read, it
 * calls the constructor directly. Otherwise it finds the default-arguments constructor by
 * reflection once, caches it in constructorRef, and passes the mask so that omitted values take
 * their defaults. toJson writes all nine keys.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SoloCollectionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SoloCollectionResponse>() {
    /**
     * selectName returns positions in this list, so fromJson's branches 0 to 8 depend on this
     * order; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
        "description", "icon", "idea_ids", "new", "total_ideas", "unvoted_ideas", "is_premium")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "ideaIds")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isNew")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "totalIdeas")

    /**
     * Concurrent first calls may each look up the constructor; later calls reuse whichever write
     * landed.
     */
    @Volatile
    private var constructorRef: Constructor<SoloCollectionResponse>? = null

    /**
     * Capacity 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SoloCollectionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SoloCollectionResponse {
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var icon: String? = null
        var ideaIds: List<String>? = null
        // Placeholder only: if the key never appears, its mask bit stays set and the defaults
        // constructor ignores this false.
        var new: Boolean = false
        var totalIdeas: Int? = null
        var unvotedIdeas: Int? = null
        var isPremium: Boolean = false
        // Starts with all bits set; reading new clears bit 5 (0x20) and reading is_premium clears
        // bit 8 (0x100), matching their parameter positions.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null throws unexpectedNull here, while an absent key throws
                // missingProperty only after the whole object is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)

                // description, icon and idea_ids accept both JSON null and absence, which leave
                // null.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> icon = nullableStringAdapter.fromJson(reader)
                4 -> ideaIds = nullableListOfStringAdapter.fromJson(reader)
                5 -> {
                    new = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNew", "new",
                            reader)
                    mask = mask and 0x20.inv()
                }

                6 -> totalIdeas = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalIdeas",
                        "total_ideas", reader)

                7 -> unvotedIdeas = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unvotedIdeas",
                        "unvoted_ideas", reader)

                8 -> {
                    isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
                            "is_premium", reader)
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffedf is -1 with bits 5 and 8 cleared. For example, JSON with only new gives
        // 0xffffffdf and falls through to the reflective path.
        if (mask == 0xfffffedf.toInt()) {
            // All parameters with defaults are set
            return SoloCollectionResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                icon = icon,
                ideaIds = ideaIds,
                isNew = new,
                totalIdeas = totalIdeas ?: throw Util.missingProperty("totalIdeas", "total_ideas", reader),
                unvotedIdeas = unvotedIdeas ?: throw Util.missingProperty("unvotedIdeas", "unvoted_ideas", reader),
                isPremium = isPremium
            )
        }
        // The signature lists the nine parameter types, then an Int mask and the marker type, as
        // Kotlin's synthetic default-arguments constructor expects.
        val localConstructor = this.constructorRef ?: SoloCollectionResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // The mask's set bits select which parameters get defaults, and the trailing null fills
        // the marker slot.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            description,
            icon,
            ideaIds,
            new,
            totalIdeas ?: throw Util.missingProperty("totalIdeas", "total_ideas", reader),
            unvotedIdeas ?: throw Util.missingProperty("unvotedIdeas", "unvoted_ideas", reader),
            isPremium,
            mask,
            null
        )
    }

    /**
     * A null value throws instead of writing JSON null; nullable fields are still written under
     * their keys.
     */
    override fun toJson(writer: JsonWriter, value_: SoloCollectionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.name("idea_ids")
        nullableListOfStringAdapter.toJson(writer, value_.ideaIds)
        writer.name("new")
        booleanAdapter.toJson(writer, value_.isNew)
        writer.name("total_ideas")
        intAdapter.toJson(writer, value_.totalIdeas)
        writer.name("unvoted_ideas")
        intAdapter.toJson(writer, value_.unvotedIdeas)
        writer.name("is_premium")
        booleanAdapter.toJson(writer, value_.isPremium)
        writer.endObject()
    }
}
