/*
 * Converts CreateWishlistRequest to and from a JSON object keyed user_id, name, icon and color.
 * fromJson stores each recognised key in a local, skips unknown keys, and builds the request after
 * the object closes, while toJson writes the four keys in a fixed order. Both directions share one
 * option table and adapters taken from the Moshi instance at construction.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CreateWishlistRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateWishlistRequest>() {
  /**
   * Position here is what selectName returns, so it must match the when branches: 0 is user_id and
   * 3 is color.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "name", "icon",
      "color")

  /**
   * Shared by user_id, name and icon.
   */
  @Suppress("NAME_SHADOWING")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  @Suppress("NAME_SHADOWING")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "color")

  override fun toString(): String = "GeneratedJsonAdapter(CreateWishlistRequest)"

  override fun fromJson(reader: JsonReader): CreateWishlistRequest {
    var userId: String? = null
    var name: String? = null
    var icon: String? = null
    var color: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit null fails here with unexpectedNull, while an absent key fails later with
        // missingProperty.
        0 -> userId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "user_id", reader)
        1 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> icon = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        // A null color and a missing color both leave color null.
        3 -> color = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with only user_id and icon reaches here and throws missingProperty for name.
    return CreateWishlistRequest(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        color = color,
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateWishlistRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    this.stringAdapter.toJson(writer, value_.userId)
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("icon")
    this.stringAdapter.toJson(writer, value_.icon)
    writer.name("color")
    this.nullableStringAdapter.toJson(writer, value_.color)
    writer.endObject()
  }
}
