/*
 * Wraps the list of matches that makes up one JSON response body.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchesResponse(
    val matches: List<MatchResponse>
)
