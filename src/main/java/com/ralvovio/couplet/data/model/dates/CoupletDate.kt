/*
 * Holds one date record mapped to and from JSON, where every field except message is required, and
 * message defaults to null when its key is absent.
 */
package com.ralvovio.couplet.data.model.dates

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoupletDate(
    @Json(name = "id") val id: String,
    @Json(name = "owner_id") val ownerId: String,
    @Json(name = "created_by_you") val createdByYou: Boolean,
    @Json(name = "match") val match: DateMatchResponse,
    @Json(name = "timestamp") val timestamp: Long,
    @Json(name = "confirmed") val confirmed: Boolean,
    @Json(name = "notify") val notify: Boolean,
    @Json(name = "message") val message: String? = null
)
