/*
 * Reads and writes CustomIdeasWithVotesResponse as a one-key JSON object whose custom_ideas value
 * is an array. Element conversion is delegated to a list adapter that Moshi resolves for
 * List<CustomIdeaWithVote>. This class therefore handles only the wrapping object: it skips other
 * keys and requires custom_ideas to be present and non-null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CustomIdeasWithVotesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomIdeasWithVotesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("custom_ideas")

  /**
   * The parameterized type is needed because List::class alone would lose the CustomIdeaWithVote
   * element type at runtime.
   */
  @Suppress("NAME_SHADOWING")
  private val listOfCustomIdeaWithVoteAdapter: JsonAdapter<List<CustomIdeaWithVote>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CustomIdeaWithVote::class.java),
      emptySet(), "customIdeas")

  override fun toString(): String = "GeneratedJsonAdapter(CustomIdeasWithVotesResponse)"

  override fun fromJson(reader: JsonReader): CustomIdeasWithVotesResponse {
    var customIdeas: List<CustomIdeaWithVote>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An empty array gives an empty list; only a null value or a missing key fails.
        0 -> customIdeas = this.listOfCustomIdeaWithVoteAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("customIdeas", "custom_ideas", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomIdeasWithVotesResponse(
        customIdeas = customIdeas ?: throw Util.missingProperty("customIdeas", "custom_ideas",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomIdeasWithVotesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("custom_ideas")
    this.listOfCustomIdeaWithVoteAdapter.toJson(writer, value_.customIdeas)
    writer.endObject()
  }
}
