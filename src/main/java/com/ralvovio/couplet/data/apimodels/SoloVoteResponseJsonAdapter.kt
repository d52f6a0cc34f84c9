/*
 * Reads and writes a SoloVoteResponse as a JSON object with the keys success and message. fromJson
 * gathers both values, skipping unknown keys. It then requires success to have been present and
 * non-null, while message may be null or absent. toJson writes both keys in the same order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi codegen adapter for [SoloVoteResponse].
 */
class SoloVoteResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SoloVoteResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = "GeneratedJsonAdapter(SoloVoteResponse)"

  override fun fromJson(reader: JsonReader): SoloVoteResponse {
    var success: Boolean? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The Boolean adapter here is non-nullable, so an explicit null success fails at once.
        // Input such as {"message":"ok"} gets through this loop and fails at the missingProperty
        // check instead.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SoloVoteResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message
    )
  }

  /**
   * Rejects a null value instead of emitting JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SoloVoteResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
