/*
 * Converts EmotionResponse to and from a JSON object, sending every field through one shared
 * String adapter. fromJson reads keys in any order into nullable locals, skips unknown keys, and
 * builds the object only after the closing brace is consumed. toJson writes the four keys in a
 * fixed order. Both directions reject null: a JSON null or a missing key throws, and a null value
 * passed to toJson throws unless the adapter is wrapped with nullSafe.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmotionResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmotionResponse>() {
  /**
   * The position of each name here is the index selectName returns, so the order 0 to 3 must match
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
      "sender_id", "created_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = "GeneratedJsonAdapter(EmotionResponse)"

  override fun fromJson(reader: JsonReader): EmotionResponse {
    var id: String? = null
    var type: String? = null
    var senderId: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but holds a JSON null fails at once with unexpectedNull, which is
        // separate from the missingProperty thrown later for an absent key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> senderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("senderId",
            "sender_id", reader)
        3 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EmotionResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        senderId = senderId ?: throw Util.missingProperty("senderId", "sender_id", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EmotionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("sender_id")
    stringAdapter.toJson(writer, value_.senderId)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
