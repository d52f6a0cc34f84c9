/*
 * Holds one date match as read from JSON, with each property bound to a snake_case key, and Moshi
 * generates its adapter from the annotation.
 */
package com.ralvovio.couplet.data.model.dates

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Properties that default to null may be absent from the JSON, while the others have no default,
 * so their keys must be present.
 */
@JsonClass(generateAdapter = true)
data class DateMatchResponse(
    @Json(name = "id") val id: String,
    @Json(name = "idea_id") val ideaId: String,
    @Json(name = "idea_text") val ideaText: String,
    @Json(name = "idea_text_translation") val ideaTextTranslation: String? = null,
    @Json(name = "spiciness") val spiciness: Int,
    @Json(name = "user_response") val userResponse: String,
    @Json(name = "partner_response") val partnerResponse: String,
    @Json(name = "creation_date") val creationDate: Double? = null,
    @Json(name = "completed") val completed: Boolean,
    @Json(name = "completed_date") val completedDate: Double? = null,
    @Json(name = "personal_message_you") val personalMessageYou: String? = null,
    @Json(name = "personal_message_partner") val personalMessagePartner: String? = null,
)
