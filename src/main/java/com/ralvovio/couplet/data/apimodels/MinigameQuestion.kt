/*
 * Holds one minigame question read from JSON; all three keys are required and non-null, and
 * questionOrder is an integer.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinigameQuestion(
    @Json(name = "question_id") val questionId: String,
    @Json(name = "question_text") val questionText: String,
    @Json(name = "question_order") val questionOrder: Int
)
