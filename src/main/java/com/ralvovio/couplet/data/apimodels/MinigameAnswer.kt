/*
 * A stored minigame answer, where answeredDate may be null while questionId and answerText are
 * required.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinigameAnswer(
    @Json(name = "question_id") val questionId: String,
    @Json(name = "answer_text") val answerText: String,
    @Json(name = "answered_date") val answeredDate: String?,
)
