/*
 * Maps GetSpicinessResponse to and from JSON using three value adapters: Boolean for success,
 * non-null Int for the user's level and nullable Int for the partner's. fromJson gathers keys into
 * nullable locals in any order and skips unknown ones. success and user_preferred_spiciness must
 * be present and non-null, while partner_preferred_spiciness may be missing or null and then stays
 * null. toJson always writes all three keys, so a null partner value is written as an explicit
 * JSON null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetSpicinessResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetSpicinessResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success",
      "user_preferred_spiciness", "partner_preferred_spiciness")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "userPreferredSpiciness")

  /**
   * Int::class.javaObjectType requests the boxed Integer adapter, which accepts null; the
   * primitive Int adapter used above would reject a JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "partnerPreferredSpiciness")

  override fun toString(): String = "GeneratedJsonAdapter(GetSpicinessResponse)"

  override fun fromJson(reader: JsonReader): GetSpicinessResponse {
    var success: Boolean? = null
    var userPreferredSpiciness: Int? = null
    var partnerPreferredSpiciness: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> userPreferredSpiciness = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userPreferredSpiciness", "user_preferred_spiciness", reader)
        // There is no null check here, so both {"partner_preferred_spiciness": null} and an absent
        // key leave this local null.
        2 -> partnerPreferredSpiciness = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GetSpicinessResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        userPreferredSpiciness = userPreferredSpiciness ?:
            throw Util.missingProperty("userPreferredSpiciness", "user_preferred_spiciness",
            reader),
        partnerPreferredSpiciness = partnerPreferredSpiciness
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetSpicinessResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("user_preferred_spiciness")
    intAdapter.toJson(writer, value_.userPreferredSpiciness)
    writer.name("partner_preferred_spiciness")
    nullableIntAdapter.toJson(writer, value_.partnerPreferredSpiciness)
    writer.endObject()
  }
}
