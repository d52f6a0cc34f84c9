/*
 * Maps a JSON object whose question key holds a required nested DailyQuestion, while assigned_at
 * and the user and partner answer and answered_at keys are nullable strings.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyQuestionHistoryItem(
    @Json(name = "question")
    val question: DailyQuestion,
    @Json(name = "assigned_at")
    val assignedAt: String?,
    @Json(name = "user_answer")
    val userAnswer: String?,
    @Json(name = "partner_answer")
    val partnerAnswer: String?,
    @Json(name = "user_answered_at")
    val userAnsweredAt: String?,
    @Json(name = "partner_answered_at")
    val partnerAnsweredAt: String?
)
