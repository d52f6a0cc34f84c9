/*
 * One idea from the API: id, description and spiciness are required, while the creation date,
 * feature and score maps, vote state and wishlists may be null. Moshi generates its adapter from
 * the @Json names.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Features Map of various pieces of data.
 * BlueprintScore Map of various pieces of scoring.
 */
@JsonClass(generateAdapter = true)
data class SoloIdeaResponse(
    @Json(name = "id") val id: String,
    @Json(name = "description") val description: String,
    @Json(name = "creation_date") val creationDate: String?,
    @Json(name = "spiciness") val spiciness: Int,
    @Json(name = "features") val features: Map<String, Any>?,
    @Json(name = "blueprint_score") val blueprintScore: Map<String, Any>?,
    @Json(name = "has_voted") val hasVoted: Boolean?,
    @Json(name = "vote_response") val voteResponse: String?,
    @Json(name = "wishlists") val wishlists: List<String>?
) {
    /**
     * Computed from description on every read, so the two never differ.
     */
    val ideaText: String
        get() = description
}
