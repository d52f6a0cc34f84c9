/*
 * Converts the IdeaDetails model to and from a JSON object with snake_case keys using Moshi.
 * fromJson reads keys in any order into nullable locals, then builds IdeaDetails once the object
 * is closed. The nine integer fields are required: a JSON null fails at read time, and an absent
 * key fails at build time. The five explanation strings and the product list may be null or
 * absent. toJson writes every field in a fixed order under the same keys that fromJson accepts.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class IdeaDetailsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IdeaDetails>() {
  /**
   * The position of each key here is the number that selectName returns, so the branches in
   * fromJson must keep this order; for example, "votes_total" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("overall_like_percentage",
      "male_like_percentage", "female_like_percentage", "votes_total", "energetic", "sensual",
      "sexual", "kinky", "shapeshifter", "energetic_explanation", "sensual_explanation",
      "sexual_explanation", "kinky_explanation", "shapeshifter_explanation", "recommended_products")

  /**
   * One Int adapter is shared by all nine numeric fields; the elvis throws in fromJson turn a null
   * result into an unexpectedNull error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "overallLikePercentage")

  /**
   * One nullable adapter is shared by the five explanation fields, so a JSON null is stored as
   * null rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "energeticExplanation")

  /**
   * Resolves an adapter for List<RecommendedProduct>, so each list element goes through the
   * RecommendedProduct adapter that the Moshi instance provides.
   */
  private val nullableListOfRecommendedProductAdapter:
      JsonAdapter<List<RecommendedProduct>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      RecommendedProduct::class.java), emptySet(), "recommendedProducts")

  /**
   * Capacity 33 matches the result exactly: "GeneratedJsonAdapter(" is 21 characters,
   * "IdeaDetails" is 11 and ")" is 1.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("IdeaDetails").append(')') }

  public override fun fromJson(reader: JsonReader): IdeaDetails {
    // A null local means the key has not been seen yet, and the missing-property checks after the
    // loop rely on this.
    var overallLikePercentage: Int? = null
    var maleLikePercentage: Int? = null
    var femaleLikePercentage: Int? = null
    var votesTotal: Int? = null
    var energetic: Int? = null
    var sensual: Int? = null
    var sexual: Int? = null
    var kinky: Int? = null
    var shapeshifter: Int? = null
    var energeticExplanation: String? = null
    var sensualExplanation: String? = null
    var sexualExplanation: String? = null
    var kinkyExplanation: String? = null
    var shapeshifterExplanation: String? = null
    var recommendedProducts: List<RecommendedProduct>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Maps the next key to its index in options; for example, "kinky" gives 7 and an unlisted
      // key gives -1. A repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        // An explicit null for a required field throws here, with both the Kotlin name and the
        // JSON key in the message.
        0 -> overallLikePercentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overallLikePercentage", "overall_like_percentage", reader)
        1 -> maleLikePercentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maleLikePercentage", "male_like_percentage", reader)
        2 -> femaleLikePercentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("femaleLikePercentage", "female_like_percentage", reader)
        3 -> votesTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("votesTotal", "votes_total", reader)
        4 -> energetic = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("energetic", "energetic", reader)
        5 -> sensual = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sensual", "sensual", reader)
        6 -> sexual = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sexual", "sexual", reader)
        7 -> kinky = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kinky", "kinky", reader)
        8 -> shapeshifter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shapeshifter", "shapeshifter", reader)
        // Nullable fields have no check, so an explicit null and an absent key both end up as
        // null.
        9 -> energeticExplanation = nullableStringAdapter.fromJson(reader)
        10 -> sensualExplanation = nullableStringAdapter.fromJson(reader)
        11 -> sexualExplanation = nullableStringAdapter.fromJson(reader)
        12 -> kinkyExplanation = nullableStringAdapter.fromJson(reader)
        13 -> shapeshifterExplanation = nullableStringAdapter.fromJson(reader)
        14 -> recommendedProducts = nullableListOfRecommendedProductAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The closing brace must be consumed before returning, so the reader is positioned after this
    // object for any enclosing parse.
    reader.endObject()
    // Required fields still null at this point were never present in the JSON, so the
    // missingProperty errors report absence rather than a null value.
    return IdeaDetails(
        overallLikePercentage = overallLikePercentage ?: throw Util.missingProperty("overallLikePercentage", "overall_like_percentage", reader),
        maleLikePercentage = maleLikePercentage ?: throw Util.missingProperty("maleLikePercentage", "male_like_percentage", reader),
        femaleLikePercentage = femaleLikePercentage ?: throw Util.missingProperty("femaleLikePercentage", "female_like_percentage", reader),
        votesTotal = votesTotal ?: throw Util.missingProperty("votesTotal", "votes_total", reader),
        energetic = energetic ?: throw Util.missingProperty("energetic", "energetic", reader),
        sensual = sensual ?: throw Util.missingProperty("sensual", "sensual", reader),
        sexual = sexual ?: throw Util.missingProperty("sexual", "sexual", reader),
        kinky = kinky ?: throw Util.missingProperty("kinky", "kinky", reader),
        shapeshifter = shapeshifter ?: throw Util.missingProperty("shapeshifter", "shapeshifter",
            reader),
        energeticExplanation = energeticExplanation,
        sensualExplanation = sensualExplanation,
        sexualExplanation = sexualExplanation,
        kinkyExplanation = kinkyExplanation,
        shapeshifterExplanation = shapeshifterExplanation,
        recommendedProducts = recommendedProducts,
    )
  }

  /**
   * Null input is rejected because this adapter writes only objects; nullSafe() is needed to write
   * nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: IdeaDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as in options, with every field included.
    writer.beginObject()
    writer.name("overall_like_percentage")
    intAdapter.toJson(writer, value_.overallLikePercentage)
    writer.name("male_like_percentage")
    intAdapter.toJson(writer, value_.maleLikePercentage)
    writer.name("female_like_percentage")
    intAdapter.toJson(writer, value_.femaleLikePercentage)
    writer.name("votes_total")
    intAdapter.toJson(writer, value_.votesTotal)
    writer.name("energetic")
    intAdapter.toJson(writer, value_.energetic)
    writer.name("sensual")
    intAdapter.toJson(writer, value_.sensual)
    writer.name("sexual")
    intAdapter.toJson(writer, value_.sexual)
    writer.name("kinky")
    intAdapter.toJson(writer, value_.kinky)
    writer.name("shapeshifter")
    intAdapter.toJson(writer, value_.shapeshifter)
    writer.name("energetic_explanation")
    nullableStringAdapter.toJson(writer, value_.energeticExplanation)
    writer.name("sensual_explanation")
    nullableStringAdapter.toJson(writer, value_.sensualExplanation)
    writer.name("sexual_explanation")
    nullableStringAdapter.toJson(writer, value_.sexualExplanation)
    writer.name("kinky_explanation")
    nullableStringAdapter.toJson(writer, value_.kinkyExplanation)
    writer.name("shapeshifter_explanation")
    nullableStringAdapter.toJson(writer, value_.shapeshifterExplanation)
    writer.name("recommended_products")
    nullableListOfRecommendedProductAdapter.toJson(writer, value_.recommendedProducts)
    writer.endObject()
  }
}
