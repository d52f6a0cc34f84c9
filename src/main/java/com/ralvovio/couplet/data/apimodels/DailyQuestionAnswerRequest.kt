/*
 * Answer payload linking a user and an assignment to the answer text, serialized with the keys
 * user_id and assignment_id.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyQuestionAnswerRequest(
    @Json(name = "user_id") val userId: String,
    @Json(name = "assignment_id") val assignmentId: String,
    @Json(name = "answer") val answer: String
)
