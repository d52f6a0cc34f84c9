/*
 * Reads and writes WishlistsResponse JSON, which holds a wishlists array and an optional migrated
 * flag. The list adapter resolves every element through the WishlistResponse adapter, so a bad
 * element fails the whole read. The wishlists key must be present and non-null, while migrated may
 * be null or missing.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class WishlistsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WishlistsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("wishlists", "migrated")

  /**
   * The parameterized type keeps the element type that a bare List::class.java would lose.
   */
  private val listOfWishlistResponseAdapter: JsonAdapter<List<WishlistResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WishlistResponse::class.java), emptySet(), "wishlists")

  /**
   * The boxed Boolean adapter lets a JSON null for migrated read as null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "migrated")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WishlistsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): WishlistsResponse {
    var wishlists: List<WishlistResponse>? = null
    var migrated: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value lets unknown keys pass without breaking the read.
          reader.skipValue()
        }
        0 -> {
          // An empty array is accepted as an empty list, but {"wishlists":null} throws here.
          wishlists = listOfWishlistResponseAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("wishlists", "wishlists", reader)
        }
        1 -> migrated = nullableBooleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WishlistsResponse(
        wishlists = wishlists ?: throw Util.missingProperty("wishlists", "wishlists", reader),
        migrated = migrated
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WishlistsResponse?) {
    // Nullable values must be wrapped with nullSafe() before this adapter can write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wishlists")
    listOfWishlistResponseAdapter.toJson(writer, value_.wishlists)
    writer.name("migrated")
    nullableBooleanAdapter.toJson(writer, value_.migrated)
    writer.endObject()
  }
}
