/*
 * Holds one minigame entry read from JSON, mapping snake_case keys to properties; spiciness and
 * partnerFinished fall back to 0 and false when their keys are absent.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * finishedDate and createdDate have no defaults, but both accept null.
 */
@JsonClass(generateAdapter = true)
data class MinigameListItem(
    @Json(name = "minigame_id") val minigameId: String,
    @Json(name = "minigame_type") val minigameType: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "spiciness") val spiciness: Int = 0,
    @Json(name = "partner_finished") val partnerFinished: Boolean = false,
    @Json(name = "finished_date") val finishedDate: String?,
    @Json(name = "created_date") val createdDate: String?
)
