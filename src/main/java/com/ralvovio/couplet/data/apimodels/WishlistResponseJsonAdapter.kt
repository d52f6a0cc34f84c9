/*
 * Converts WishlistResponse to and from a JSON object with snake_case keys, using Moshi. Reading
 * walks the object once, matches each key to its index in the options table, and hands the value
 * to a typed adapter taken from the Moshi instance at construction. Values wait in local nullable
 * variables until the object closes, and only then is the model built. Required fields
 * (wishlist_id, name, icon, order, is_system) fail on an explicit null while reading and on
 * absence at the end. Writing passes all eleven fields in a fixed key order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WishlistResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WishlistResponse>() {
  /**
   * The position of each key here is the number the when in fromJson branches on, so the two must
   * change together. To add a key, append it and add a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wishlist_id", "user_id",
      "name", "icon", "color", "order", "is_system", "vote_weight", "created_date",
      "updated_date", "item_count")

  /**
   * This adapter is shared by wishlist_id, name and icon. Callers treat a null result as a JSON
   * null and throw on it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "wishlistId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  /**
   * Required numbers use the primitive class. The nullable ones below use javaObjectType, whose
   * boxed adapters read JSON null as null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "order")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isSystem")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "voteWeight")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "itemCount")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WishlistResponse").append(')') }

  public override fun fromJson(reader: JsonReader): WishlistResponse {
    // Each local starts as null so that a key missing from the input can be detected after the
    // loop. If a key appears twice, the later value overwrites the earlier one.
    var wishlistId: String? = null
    var userId: String? = null
    var name: String? = null
    var icon: String? = null
    var color: String? = null
    var order: Int? = null
    var isSystem: Boolean? = null
    var voteWeight: Double? = null
    var createdDate: String? = null
    var updatedDate: String? = null
    var itemCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null fails here with unexpectedNull. For example, {"wishlist_id":null}
          // fails at this point, while an object without the key fails later with missingProperty.
          wishlistId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wishlistId",
              "wishlist_id", reader)
        }
        // For user_id, an explicit null and a missing key both end up as null.
        1 -> userId = nullableStringAdapter.fromJson(reader)
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        3 -> {
          icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
              reader)
        }
        4 -> color = nullableStringAdapter.fromJson(reader)
        5 -> {
          order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
              reader)
        }
        6 -> {
          isSystem = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSystem",
              "is_system", reader)
        }
        7 -> voteWeight = nullableDoubleAdapter.fromJson(reader)
        8 -> createdDate = nullableStringAdapter.fromJson(reader)
        9 -> updatedDate = nullableStringAdapter.fromJson(reader)
        10 -> itemCount = nullableIntAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The required fields are checked in argument order, so when several are missing, wishlist_id
    // is the one reported.
    return WishlistResponse(
        wishlistId = wishlistId ?: throw Util.missingProperty("wishlistId", "wishlist_id", reader),
        userId = userId,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        color = color,
        order = order ?: throw Util.missingProperty("order", "order", reader),
        isSystem = isSystem ?: throw Util.missingProperty("isSystem", "is_system", reader),
        voteWeight = voteWeight,
        createdDate = createdDate,
        updatedDate = updatedDate,
        itemCount = itemCount
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WishlistResponse?) {
    // A null model is refused; callers that need to write nulls must use nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written in options order. Whether null optional fields appear in the output
    // depends on the writer's serializeNulls setting.
    writer.name("wishlist_id")
    stringAdapter.toJson(writer, value_.wishlistId)
    writer.name("user_id")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("order")
    intAdapter.toJson(writer, value_.order)
    writer.name("is_system")
    booleanAdapter.toJson(writer, value_.isSystem)
    writer.name("vote_weight")
    nullableDoubleAdapter.toJson(writer, value_.voteWeight)
    writer.name("created_date")
    nullableStringAdapter.toJson(writer, value_.createdDate)
    writer.name("updated_date")
    nullableStringAdapter.toJson(writer, value_.updatedDate)
    writer.name("item_count")
    nullableIntAdapter.toJson(writer, value_.itemCount)
    writer.endObject()
  }
}
