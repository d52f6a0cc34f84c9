/*
 * Converts MoveWishlistItemRequest to and from a JSON object with four string keys. fromJson reads
 * the keys in any order and skips unknown ones. An explicit JSON null for a key throws
 * unexpectedNull at once, while a key that never appears throws missingProperty only after the
 * object closes. toJson writes all four keys in one fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MoveWishlistItemRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MoveWishlistItemRequest>() {
  /**
   * The order of these names sets the index selectName returns, which the when branches 0 to 3 in
   * fromJson rely on, so reordering one means reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "idea_id",
      "from_wishlist_id", "to_wishlist_id")

  /**
   * This one String adapter serves all four properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  override fun toString(): String = "GeneratedJsonAdapter(MoveWishlistItemRequest)"

  override fun fromJson(reader: JsonReader): MoveWishlistItemRequest {
    // Each local stays null until its key is read, so a null after the loop means the key was
    // absent.
    var userId: String? = null
    var ideaId: String? = null
    var fromWishlistId: String? = null
    var toWishlistId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value: {"user_id":"a","user_id":"b"} yields "b".
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "user_id", reader)

        1 -> ideaId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideaId",
            "idea_id", reader)

        2 -> fromWishlistId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromWishlistId",
            "from_wishlist_id", reader)

        3 -> toWishlistId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toWishlistId",
            "to_wishlist_id", reader)

        -1 -> {
          // selectName returned -1 for an unknown key, so both its name and its value must be
          // consumed to keep the reader aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked in parameter order, so an object holding only user_id fails on idea_id
    // first.
    return MoveWishlistItemRequest(
      userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
      ideaId = ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
      fromWishlistId = fromWishlistId ?: throw Util.missingProperty("fromWishlistId",
          "from_wishlist_id", reader),
      toWishlistId = toWishlistId ?: throw Util.missingProperty("toWishlistId", "to_wishlist_id",
          reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MoveWishlistItemRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in this fixed order no matter what order they were read in.
    writer.name("user_id")
    stringAdapter.toJson(writer, value.userId)
    writer.name("idea_id")
    stringAdapter.toJson(writer, value.ideaId)
    writer.name("from_wishlist_id")
    stringAdapter.toJson(writer, value.fromWishlistId)
    writer.name("to_wishlist_id")
    stringAdapter.toJson(writer, value.toWishlistId)
    writer.endObject()
  }
}
