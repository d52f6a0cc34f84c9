/*
 * Holds per-idea vote statistics and profile scores that Moshi decodes from snake_case JSON. The
 * Int fields are non-null without defaults, so a missing key fails parsing. The explanations and
 * recommended products may be null.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi's codegen build the adapter at compile time, so parsing needs
 * no reflection.
 */
@JsonClass(generateAdapter = true)
data class IdeaDetails(
    @Json(name = "overall_like_percentage")
    val overallLikePercentage: Int,
    @Json(name = "male_like_percentage")
    val maleLikePercentage: Int,
    @Json(name = "female_like_percentage")
    val femaleLikePercentage: Int,
    @Json(name = "votes_total")
    val votesTotal: Int,
    @Json(name = "energetic")
    val energetic: Int,
    @Json(name = "sensual")
    val sensual: Int,
    @Json(name = "sexual")
    val sexual: Int,
    @Json(name = "kinky")
    val kinky: Int,
    @Json(name = "shapeshifter")
    val shapeshifter: Int,
    @Json(name = "energetic_explanation")
    val energeticExplanation: String?,
    @Json(name = "sensual_explanation")
    val sensualExplanation: String?,
    @Json(name = "sexual_explanation")
    val sexualExplanation: String?,
    @Json(name = "kinky_explanation")
    val kinkyExplanation: String?,
    @Json(name = "shapeshifter_explanation")
    val shapeshifterExplanation: String?,
    @Json(name = "recommended_products")
    val recommendedProducts: List<RecommendedProduct>?
)
