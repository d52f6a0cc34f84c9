/*
 * Holds one notification: id, type and timestamp must be present, and payload falls back to null
 * when absent.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationEntry(
  @Json(name = "id") val id: String,
  @Json(name = "type") val type: String,
  @Json(name = "payload") val payload: NotificationPayload? = null,
  @Json(name = "timestamp") val timestamp: Long,
)
