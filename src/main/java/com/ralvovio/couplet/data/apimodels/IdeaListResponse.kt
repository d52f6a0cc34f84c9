/*
 * Moshi-generated adapter decodes a list of ideas alongside a required total count.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdeaListResponse(
    @Json(name = "ideas") val ideas: List<IdeaResponse>,
    @Json(name = "time_before_next_idea_generation") val timeBeforeNextIdeaGeneration: Float? = null,
    @Json(name = "total_idea_count") val totalIdeaCount: Int,
    @Json(name = "total_idea_offset") val totalIdeaOffset: Int? = null,
)
