/*
 * Holds one emotion record: four required strings, each mapped by its annotation to a snake_case
 * JSON key.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmotionResponse(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String,
    @Json(name = "sender_id") val senderId: String,
    @Json(name = "created_at") val createdAt: String
)
