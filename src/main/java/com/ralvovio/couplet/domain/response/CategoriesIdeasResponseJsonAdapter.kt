/*
 * Reads and writes CategoriesIdeasResponse as a JSON object with two keys, categories_ideas and
 * last_generated_at. Both are required. fromJson collects them into nullable locals while it skips
 * unknown keys, and then fails on any that is absent. The list adapter hands each category to the
 * adapter Moshi supplies for CategoryResponse. toJson writes both keys in a fixed order.
 */
package com.ralvovio.couplet.domain.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CategoriesIdeasResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CategoriesIdeasResponse>() {
  /**
   * Index 0 is the category list and index 1 is the timestamp, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categories_ideas",
      "last_generated_at")

  /**
   * The parameterized List<CategoryResponse> type lets Moshi supply a list adapter that reads each
   * element with the CategoryResponse adapter.
   */
  private val listOfCategoryResponseAdapter: JsonAdapter<List<CategoryResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CategoryResponse::class.java),
      emptySet(), "categoriesIdeas")

  /**
   * The primitive long type is used because the property is a non-null Long.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "lastGeneratedAt")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CategoriesIdeasResponse").append(')') }

  override fun fromJson(reader: JsonReader): CategoriesIdeasResponse {
    var categoriesIdeas: List<CategoryResponse>? = null
    var lastGeneratedAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> categoriesIdeas = listOfCategoryResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("categoriesIdeas", "categories_ideas", reader)
        // An explicit JSON null for either key throws unexpectedNull right away.
        1 -> lastGeneratedAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastGeneratedAt", "last_generated_at",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty list such as {"categories_ideas":[],"last_generated_at":5} is accepted, but leaving
    // out either key throws missingProperty.
    return CategoriesIdeasResponse(
        categoriesIdeas = categoriesIdeas ?: throw Util.missingProperty("categoriesIdeas",
            "categories_ideas", reader),
        lastGeneratedAt = lastGeneratedAt ?: throw Util.missingProperty("lastGeneratedAt",
            "last_generated_at", reader)
    )
  }

  /**
   * A null value is rejected; wrap the adapter with nullSafe() to write null.
   */
  override fun toJson(writer: JsonWriter, value: CategoriesIdeasResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories_ideas")
    listOfCategoryResponseAdapter.toJson(writer, value.categoriesIdeas)
    writer.name("last_generated_at")
    longAdapter.toJson(writer, value.lastGeneratedAt)
    writer.endObject()
  }
}
