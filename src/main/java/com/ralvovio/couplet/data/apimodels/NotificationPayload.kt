package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Notification payload. All fields optional.
 */
@JsonClass(generateAdapter = true)
data class NotificationPayload(
  @Json(name = "partner_name") val partnerName: String? = null,
  @Json(name = "emotion") val emotion: String? = null,
  @Json(name = "sent_by_partner") val sentByPartner: Boolean? = null,
  @Json(name = "image_url") val imageUrl: String? = null,
  @Json(name = "caption") val caption: String? = null,
  @Json(name = "match_id") val matchId: String? = null,
  @Json(name = "idea_id") val ideaId: String? = null,
  @Json(name = "idea_description") val ideaDescription: String? = null,
  @Json(name = "spiciness") val spiciness: Int? = null,
  @Json(name = "has_personal_message") val hasPersonalMessage: Boolean? = null,
  @Json(name = "date_id") val dateId: String? = null,
  @Json(name = "partner_email") val partnerEmail: String? = null,
)
