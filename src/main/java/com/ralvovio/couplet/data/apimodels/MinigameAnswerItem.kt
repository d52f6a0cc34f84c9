/*
 * A minigame answer pair with only question id and text, without the date.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinigameAnswerItem(
    @Json(name = "question_id") val questionId: String,
    @Json(name = "answer_text") val answerText: String,
)
