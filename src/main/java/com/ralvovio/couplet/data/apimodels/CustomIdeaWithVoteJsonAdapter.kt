/*
 * Reads and writes CustomIdeaWithVote as a JSON object with keys id, description, spiciness and
 * partner_has_voted. fromJson fills one nullable local per key and skips any unrecognised key with
 * its value. Only after endObject does it check that all four were present, and then it constructs
 * the object. toJson rejects a null value and emits the four keys in a fixed order. All four
 * properties are required and non-null, so the read path has no defaults to fall back on.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CustomIdeaWithVoteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomIdeaWithVote>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description", "spiciness",
      "partner_has_voted")

  @Suppress("NAME_SHADOWING")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Suppress("NAME_SHADOWING")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "spiciness")

  @Suppress("NAME_SHADOWING")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "partnerHasVoted")

  override fun toString(): String = "GeneratedJsonAdapter(CustomIdeaWithVote)"

  override fun fromJson(reader: JsonReader): CustomIdeaWithVote {
    var id: String? = null
    var description: String? = null
    var spiciness: Int? = null
    var partnerHasVoted: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the position in options, or -1 for a key not listed there.
      when (reader.selectName(this.options)) {
        0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> description = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)
        // Spiciness goes through the Int adapter, so a non-integer number such as 2.5 fails rather
        // than being truncated.
        2 -> spiciness = this.intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("spiciness", "spiciness", reader)
        // A JSON null for partner_has_voted is rejected, not read as false.
        3 -> partnerHasVoted = this.booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("partnerHasVoted", "partner_has_voted", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object holding only id, description and spiciness reaches here with partnerHasVoted still
    // null, so it throws missingProperty.
    return CustomIdeaWithVote(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        spiciness = spiciness ?: throw Util.missingProperty("spiciness", "spiciness", reader),
        partnerHasVoted = partnerHasVoted ?: throw Util.missingProperty("partnerHasVoted",
            "partner_has_voted", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomIdeaWithVote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("description")
    this.stringAdapter.toJson(writer, value_.description)
    writer.name("spiciness")
    this.intAdapter.toJson(writer, value_.spiciness)
    writer.name("partner_has_voted")
    this.booleanAdapter.toJson(writer, value_.partnerHasVoted)
    writer.endObject()
  }
}
