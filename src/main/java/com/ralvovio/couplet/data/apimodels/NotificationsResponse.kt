package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// --- Responses ---

@JsonClass(generateAdapter = true)
data class NotificationsResponse(
  @Json(name = "messages") val messages: List<NotificationEntry>? = null,
  @Json(name = "notifications") val notifications: List<NotificationEntry>? = null,
  @Json(name = "hasPartner") val hasPartner: Boolean? = null
)
