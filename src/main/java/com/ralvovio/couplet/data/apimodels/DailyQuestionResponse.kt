/*
 * Holds the daily question reply: only success is required, while question, assignment and
 * assignment_id may each be absent or null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyQuestionResponse(
    @param:Json(name = "success") val success: Boolean,
    @param:Json(name = "question") val question: DailyQuestion?,
    @param:Json(name = "assignment") val assignment: DailyQuestionAssignment?,
    @param:Json(name = "assignment_id") val assignmentId: String?,
)
