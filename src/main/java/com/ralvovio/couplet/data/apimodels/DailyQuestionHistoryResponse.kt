/*
 * Holds the decoded history reply: a required success flag and entry list, plus an optional total
 * count.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyQuestionHistoryResponse(
    @param:Json(name = "success") val success: Boolean,
    @param:Json(name = "history") val history: List<DailyQuestionHistoryItem>,
    @param:Json(name = "total_questions") val totalQuestions: Int?,
)
