/*
 * Holds one history idea as received, mapping snake_case JSON keys onto camelCase properties; only
 * translation and matchCreatedTimestamp may be null, every other field is required.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryIdeaResponse(
    val id: String,
    val description: String,
    @param:Json(name = "category_id") val categoryId: String,
    val translation: String?,
    @param:Json(name = "user_response") val userResponse: String,
    @param:Json(name = "voted_timestamp") val votedTimestamp: Long,
    @param:Json(name = "is_match") val isMatch: Boolean,
    @param:Json(name = "match_created_timestamp") val matchCreatedTimestamp: Long?
)
