/*
 * Converts MinigamesResponse to and from a JSON object with the keys minigames and total, using a
 * list adapter and a nullable int adapter obtained once from the Moshi instance. Reading matches
 * each name against a fixed options table and checks required fields only after the object closes.
 * Writing emits both keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class MinigamesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MinigamesResponse>() {
  /**
   * selectName returns the position of a matched key in this list, so the order here must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minigames", "total")

  private val listOfMinigameListItemAdapter: JsonAdapter<List<MinigameListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MinigameListItem::class.java), emptySet(), "minigames")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "total")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MinigamesResponse").append(')') }

  public override fun fromJson(reader: JsonReader): MinigamesResponse {
    var minigames: List<MinigameListItem>? = null
    var total: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for minigames fails at once, while a missing key is caught after the
          // loop by missingProperty.
          minigames = listOfMinigameListItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("minigames", "minigames", reader)
        }
        1 -> {
          // total may be null or absent, and both leave it null; if the key repeats, the last
          // value wins.
          total = nullableIntAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MinigamesResponse(
        minigames = minigames ?: throw Util.missingProperty("minigames", "minigames", reader),
        total = total,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MinigamesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("minigames")
    listOfMinigameListItemAdapter.toJson(writer, value_.minigames)
    writer.name("total")
    nullableIntAdapter.toJson(writer, value_.total)
    writer.endObject()
  }
}
