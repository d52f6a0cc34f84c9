/*
 * Holds one mood entry whose five fields are all non-null, three of them read from snake_case JSON
 * keys.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoodApiResponse(
    val id: String,
    val mood: String,
    @Json(name = "duration_minutes")
    val durationMinutes: Int,
    @Json(name = "created_at_timestamp")
    val createdAtTimestamp: Long,
    @Json(name = "is_match")
    val isMatch: Boolean
)
