/*
 * One custom idea with its spiciness score and whether the partner has voted, each property mapped
 * to its JSON key.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomIdeaWithVote(
    @Json(name = "id") val id: String,
    @Json(name = "description") val description: String,
    @Json(name = "spiciness") val spiciness: Int,
    @Json(name = "partner_has_voted") val partnerHasVoted: Boolean
)
