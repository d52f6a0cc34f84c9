/*
 * Reads and writes GeneratePairingCodeResponse as a JSON object with one key, passing the string
 * value to Moshi's String adapter. fromJson walks every key, keeps only pairing_code and skips the
 * rest, so extra fields in the payload are accepted.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeneratePairingCodeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeneratePairingCodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pairing_code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pairingCode")

  override fun toString(): String = "GeneratedJsonAdapter(GeneratePairingCodeResponse)"

  override fun fromJson(reader: JsonReader): GeneratePairingCodeResponse {
    var pairingCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If pairing_code appears twice, the later value wins, because each match overwrites the
        // local.
        0 -> pairingCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pairingCode",
            "pairing_code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws missingProperty when the object closes without pairing_code; for example,
    // {"code":"x"} reaches here with the local still null.
    return GeneratePairingCodeResponse(
        pairingCode = pairingCode ?: throw Util.missingProperty("pairingCode", "pairing_code",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GeneratePairingCodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pairing_code")
    stringAdapter.toJson(writer, value_.pairingCode)
    writer.endObject()
  }
}
