/*
 * Models a request that carries minigame answers for a user and partner, plus a finished flag,
 * under snake_case JSON keys.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveMinigameAnswersRequest(
  @Json(name = "user_id") val userId: String,
  @Json(name = "partner_id") val partnerId: String,
  @Json(name = "answers") val answers: List<MinigameAnswerItem>,
  @Json(name = "finished") val finished: Boolean,
)
