/*
 * Converts a SoloIdeaResponse to and from a JSON object with snake_case keys. fromJson collects
 * each recognised key into a local nullable variable and skips unknown keys. Only after the
 * closing brace does it build the object, and it fails if id, description or spiciness was null or
 * never seen. toJson writes the nine keys back in a fixed order. The per-type adapters are looked
 * up once at construction and shared by fields of the same type.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi codegen adapter for [SoloIdeaResponse].
 */
class SoloIdeaResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SoloIdeaResponse>() {
  /**
   * Key order here fixes the index selectName returns, so the when branches in fromJson must keep
   * the same order. A new key needs a branch at its matching index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description",
      "creation_date", "spiciness", "features", "blueprint_score", "has_voted", "vote_response",
      "wishlists")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "creationDate")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "spiciness")

  /**
   * Shared by features and blueprint_score. Values typed Any go through Moshi's built-in object
   * handling, so a JSON number such as 3 arrives as the Double 3.0.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "features")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasVoted")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "wishlists")

  override fun toString(): String = "GeneratedJsonAdapter(SoloIdeaResponse)"

  /**
   * Every field starts null, so an absent key can only be detected after the whole object is read.
   * A repeated key simply overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): SoloIdeaResponse {
    var id: String? = null
    var description: String? = null
    var creationDate: String? = null
    var spiciness: Int? = null
    var features: Map<String, Any>? = null
    var blueprintScore: Map<String, Any>? = null
    var hasVoted: Boolean? = null
    var voteResponse: String? = null
    var wishlists: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null id fails here with unexpectedNull, while an absent id fails later
        // with missingProperty. The optional fields accept null and stay null when absent.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "description", "description", reader)
        2 -> creationDate = nullableStringAdapter.fromJson(reader)
        3 -> spiciness = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spiciness",
            "spiciness", reader)
        4 -> features = nullableMapOfStringAnyAdapter.fromJson(reader)
        5 -> blueprintScore = nullableMapOfStringAnyAdapter.fromJson(reader)
        6 -> hasVoted = nullableBooleanAdapter.fromJson(reader)
        7 -> voteResponse = nullableStringAdapter.fromJson(reader)
        8 -> wishlists = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped so the reader lands on the next key
          // instead of a dangling value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run in argument order. With both id and spiciness missing, the error
    // reports id.
    return SoloIdeaResponse(
        id ?: throw Util.missingProperty("id", "id", reader),
        description ?: throw Util.missingProperty("description", "description", reader),
        creationDate,
        spiciness ?: throw Util.missingProperty("spiciness", "spiciness", reader),
        features,
        blueprintScore,
        hasVoted,
        voteResponse,
        wishlists
    )
  }

  /**
   * A null value is rejected rather than written as JSON null. Callers that need null output use
   * the nullSafe wrapper that the message names.
   */
  override fun toJson(writer: JsonWriter, value_: SoloIdeaResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("creation_date")
    nullableStringAdapter.toJson(writer, value_.creationDate)
    writer.name("spiciness")
    intAdapter.toJson(writer, value_.spiciness)
    writer.name("features")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.features)
    writer.name("blueprint_score")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.blueprintScore)
    writer.name("has_voted")
    nullableBooleanAdapter.toJson(writer, value_.hasVoted)
    writer.name("vote_response")
    nullableStringAdapter.toJson(writer, value_.voteResponse)
    writer.name("wishlists")
    nullableListOfStringAdapter.toJson(writer, value_.wishlists)
    writer.endObject()
  }
}
