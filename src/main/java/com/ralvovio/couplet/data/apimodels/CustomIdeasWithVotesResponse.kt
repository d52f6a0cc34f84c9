/*
 * Response body holding the list of custom ideas under the key custom_ideas.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomIdeasWithVotesResponse(
    @Json(name = "custom_ideas") val customIdeas: List<CustomIdeaWithVote>
)
