/*
 * Wraps a list of minigame entries with an optional total count, both read from JSON.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinigamesResponse(
    @Json(name = "minigames") val minigames: List<MinigameListItem>,
    @Json(name = "total") val total: Int?
)
