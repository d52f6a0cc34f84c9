/*
 * Reads and writes MoodApiResponse as a JSON object whose duration, timestamp and match fields use
 * snake_case keys. The four adapters are fetched from Moshi once and kept for the adapter's
 * lifetime, and the string adapter serves both id and mood. fromJson gathers values into nullable
 * locals and skips unknown keys. Only after endObject does it demand that all five keys were seen.
 * toJson writes every field in declaration order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class MoodApiResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MoodApiResponse>() {
  /**
   * For {"mood":"x"}, selectName yields 1 and the value lands in the mood branch, so reordering
   * this list without the when branches misroutes values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "mood", "duration_minutes",
      "created_at_timestamp", "is_match")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "durationMinutes")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "createdAtTimestamp")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isMatch")

  /**
   * Capacity 37 is the label length: 21 for the prefix, 15 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MoodApiResponse").append(')') }

  public override fun fromJson(reader: JsonReader): MoodApiResponse {
    var id: String? = null
    var mood: String? = null
    var durationMinutes: Int? = null
    var createdAtTimestamp: Long? = null
    var isMatch: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any of the five keys throws unexpectedNull, naming both the Kotlin
          // property and the JSON key.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          mood = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mood", "mood",
              reader)
        }
        2 -> {
          durationMinutes = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("durationMinutes", "duration_minutes", reader)
        }
        3 -> {
          createdAtTimestamp = longAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("createdAtTimestamp", "created_at_timestamp", reader)
        }
        4 -> {
          isMatch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isMatch",
              "is_match", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName drops the unmatched key and skipValue drops its whole
          // value, nested ones included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"id":"a","mood":"b"}, the loop ends with durationMinutes still null, so
    // missingProperty is thrown for duration_minutes before any object is built.
    return MoodApiResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        mood = mood ?: throw Util.missingProperty("mood", "mood", reader),
        durationMinutes = durationMinutes ?: throw Util.missingProperty("durationMinutes",
            "duration_minutes", reader),
        createdAtTimestamp = createdAtTimestamp ?: throw
            Util.missingProperty("createdAtTimestamp", "created_at_timestamp", reader),
        isMatch = isMatch ?: throw Util.missingProperty("isMatch", "is_match", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MoodApiResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("mood")
    stringAdapter.toJson(writer, value_.mood)
    writer.name("duration_minutes")
    intAdapter.toJson(writer, value_.durationMinutes)
    writer.name("created_at_timestamp")
    longAdapter.toJson(writer, value_.createdAtTimestamp)
    writer.name("is_match")
    booleanAdapter.toJson(writer, value_.isMatch)
    writer.endObject()
  }
}
