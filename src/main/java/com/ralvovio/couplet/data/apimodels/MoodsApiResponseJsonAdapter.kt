/*
 * Reads and writes MoodsApiResponse, a JSON object holding a required moods list and three
 * optional partner strings. Each element of the list goes to the adapter Moshi supplies for
 * MoodApiResponse. One nullable string adapter serves all three partner keys. fromJson accepts the
 * keys in any order, skips unknown ones and requires only moods.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class MoodsApiResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MoodsApiResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("moods", "partner_id",
      "partner_display_name", "partner_email")

  private val listOfMoodApiResponseAdapter: JsonAdapter<List<MoodApiResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MoodApiResponse::class.java), emptySet(), "moods")

  /**
   * This adapter is shared by partner_id, partner_display_name and partner_email, even though it
   * was requested under the partnerId name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "partnerId")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MoodsApiResponse").append(')') }

  public override fun fromJson(reader: JsonReader): MoodsApiResponse {
    var moods: List<MoodApiResponse>? = null
    var partnerId: String? = null
    var partnerDisplayName: String? = null
    var partnerEmail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null moods value throws here, while an empty array is accepted and yields an empty
          // list.
          moods = listOfMoodApiResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moods",
              "moods", reader)
        }
        1 -> {
          // A partner key that is missing or null ends up as null in the result.
          partnerId = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          partnerDisplayName = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          partnerEmail = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MoodsApiResponse(
        moods = moods ?: throw Util.missingProperty("moods", "moods", reader),
        partnerId = partnerId,
        partnerDisplayName = partnerDisplayName,
        partnerEmail = partnerEmail,
    )
  }

  /**
   * A null argument throws; otherwise all four keys are always written, and null partner values
   * are passed to the writer unchanged.
   */
  public override fun toJson(writer: JsonWriter, value_: MoodsApiResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moods")
    listOfMoodApiResponseAdapter.toJson(writer, value_.moods)
    writer.name("partner_id")
    nullableStringAdapter.toJson(writer, value_.partnerId)
    writer.name("partner_display_name")
    nullableStringAdapter.toJson(writer, value_.partnerDisplayName)
    writer.name("partner_email")
    nullableStringAdapter.toJson(writer, value_.partnerEmail)
    writer.endObject()
  }
}
