/*
 * Maps six snake_case JSON keys onto nullable string properties, so none of question_id, the two
 * user ids, the two answers or assigned_at is required.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyQuestionAssignment(
    @Json(name = "question_id")
    val questionId: String?,
    @Json(name = "user_1_id")
    val user1Id: String?,
    @Json(name = "user_2_id")
    val user2Id: String?,
    @Json(name = "user_1_answer")
    val user1Answer: String?,
    @Json(name = "user_2_answer")
    val user2Answer: String?,
    @Json(name = "assigned_at")
    val assignedAt: String?
)
