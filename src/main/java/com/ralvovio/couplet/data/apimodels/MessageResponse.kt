/*
 * One chat message as the API sends it, with snake_case JSON keys mapped to camelCase properties.
 * Every field is required and non-null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResponse(
    @Json(name = "id") val id: String,
    @Json(name = "content") val content: String,
    @Json(name = "sender_id") val senderId: String,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "is_read") val isRead: Boolean,
)
