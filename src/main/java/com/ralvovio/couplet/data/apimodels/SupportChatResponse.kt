/*
 * Declares the support chat payload: a user id, that user's message list and a total count, all
 * non-null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportChatResponse(
    @Json(name = "user_id") val userId: String,
    @Json(name = "messages") val messages: List<SupportMessage>,
    @Json(name = "total_count") val totalCount: Int
)
