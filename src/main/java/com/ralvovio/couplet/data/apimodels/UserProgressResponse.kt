package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User progress statistics
 */
@JsonClass(generateAdapter = true)
data class UserProgressResponse(
    @Json(name = "total_collections") val totalCollections: Int,
    @Json(name = "completed_collections") val completedCollections: Int,
    @Json(name = "total_votes") val totalVotes: Int,
    @Json(name = "last_activity_at") val lastActivityAt: String?
)
