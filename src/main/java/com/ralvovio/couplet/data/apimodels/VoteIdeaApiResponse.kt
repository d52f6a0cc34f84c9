/*
 * Holds one decoded JSON object with six snake_case keys. Only partner_response and
 * idea_description_localized may be null or missing; its adapter requires the rest.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoteIdeaApiResponse(
    @Json(name = "idea_id")
    val ideaId: String,
    @Json(name = "is_match")
    val isMatch: Boolean,
    @Json(name = "user_response")
    val userResponse: String,
    @Json(name = "partner_response")
    val partnerResponse: String?,
    @Json(name = "idea_description")
    val ideaDescription: String,
    @Json(name = "idea_description_localized")
    val ideaDescriptionLocalized: String?
)
