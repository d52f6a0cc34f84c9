/*
 * Moshi-generated adapter maps the snake_case home-stats keys onto like and match counts plus
 * partner details.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeStatsResponse(
    @Json(name = "your_likes") val yourLikes: Int,
    @Json(name = "partner_likes") val partnerLikes: Int,
    @Json(name = "matches") val matches: Int,
    @Json(name = "has_partner") val hasPartner: Boolean,
    @Json(name = "partner_name") val partnerName: String?,
    @Json(name = "partner_email") val partnerEmail: String?,
)
