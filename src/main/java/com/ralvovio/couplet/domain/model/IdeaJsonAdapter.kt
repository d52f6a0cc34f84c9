/*
 * Converts the Idea model to and from JSON using Moshi. It tracks which optional keys ("title" and
 * "is_custom") actually appeared. When both are present, it calls the Idea constructor directly.
 * Otherwise, it reflectively calls the Kotlin defaults constructor with a bitmask, so the missing
 * parameters take their declared defaults. That constructor is looked up once and cached.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class IdeaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Idea>() {
  /**
   * The index of each key here must match its branch in fromJson; "localized_description" is index
   * 4 and is stored as translation.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
      "category_id", "localized_description", "is_custom")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isCustom")

  /**
   * Caches the reflective defaults constructor. Volatile makes a stored value visible across
   * threads; a race can only repeat the lookup, which yields the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Idea>? = null

  /**
   * Capacity 26 is 21 characters for "GeneratedJsonAdapter(", 4 for "Idea" and 1 for ")".
   */
  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Idea").append(')') }

  public override fun fromJson(reader: JsonReader): Idea {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var categoryId: String? = null
    var translation: String? = null
    // This false is only a placeholder for the primitive parameter; if the key is absent, the mask
    // makes the constructor use the declared default.
    var isCustom: Boolean? = false
    // All bits start set, meaning "use the default". Reading title clears bit 1 and reading
    // is_custom clears bit 5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
        3 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "category_id", reader)
        4 -> translation = nullableStringAdapter.fromJson(reader)
        5 -> {
          isCustom = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCustom",
              "is_custom", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xffffffdd is -1 with bits 1 and 5 cleared, which happens only when both title and
    // is_custom were read, so no defaults are needed; if title alone is read, the mask is
    // 0xfffffffd and the else branch runs.
    if (mask0 == 0xffffffdd.toInt()) {
      return Idea(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title,
          description = description ?: throw Util.missingProperty("description", "description", reader),
          categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id", reader),
          translation = translation,
          isCustom = isCustom!!,
      )
    } else {
      // The parameter types are the six Idea fields, followed by an int mask and a marker, which
      // is the signature of Kotlin's defaults constructor.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Idea> =
          this.constructorRef ?:
          Idea::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Required fields are still checked before the call; the trailing null fills the marker
      // slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title,
          description ?: throw Util.missingProperty("description", "description", reader),
          categoryId ?: throw Util.missingProperty("categoryId", "category_id", reader),
          translation,
          isCustom,
          mask0,
          null
          )
    }
  }

  /**
   * Null input is rejected; all six fields are written in the order of the options list.
   */
  public override fun toJson(writer: JsonWriter, value_: Idea?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("category_id")
    stringAdapter.toJson(writer, value_.categoryId)
    writer.name("localized_description")
    nullableStringAdapter.toJson(writer, value_.translation)
    writer.name("is_custom")
    booleanAdapter.toJson(writer, value_.isCustom)
    writer.endObject()
  }
}
