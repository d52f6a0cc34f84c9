/*
 * Holds the version-two list of MatchV2Response items under the "matches" key.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves this annotation to MatchesV2ResponseJsonAdapter by class name.
 */
@JsonClass(generateAdapter = true)
data class MatchesV2Response(
    @Json(name = "matches") val matches: List<MatchV2Response>,
)
