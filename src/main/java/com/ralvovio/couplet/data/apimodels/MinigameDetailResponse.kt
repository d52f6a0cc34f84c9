/*
 * Holds one minigame's details as read from JSON: its questions, the user's and the partner's
 * answers, and whether each side has finished.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class; when spiciness, user_finished or partner_finished is
 * missing from the JSON, the constructor defaults of 0 and false are used instead.
 */
@JsonClass(generateAdapter = true)
data class MinigameDetailResponse(
    @Json(name = "minigame_id") val minigameId: String,
    @Json(name = "partner_id") val partnerId: String?,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "spiciness") val spiciness: Int = 0,
    @Json(name = "created_date") val createdDate: String?,
    @Json(name = "questions") val questions: List<MinigameQuestion>,
    @Json(name = "user_answers") val userAnswers: List<MinigameAnswer>,
    @Json(name = "partner_answers") val partnerAnswers: List<MinigameAnswer>,
    @Json(name = "user_finished") val userFinished: Boolean = false,
    @Json(name = "partner_finished") val partnerFinished: Boolean = false
)
