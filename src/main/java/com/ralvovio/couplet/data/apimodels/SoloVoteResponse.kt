package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response model for vote submission.
 * 
 * @property success Whether the vote was successfully recorded
 * @property message Optional server message
 */
@JsonClass(generateAdapter = true)
data class SoloVoteResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String?,
)
