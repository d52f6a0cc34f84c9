/*
 * Carries a JSON reply made of a required is_match flag and three partner strings that may be
 * absent or null, read by its adapter.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetMoodApiResponse(
    @Json(name = "is_match") val isMatch: Boolean,
    @Json(name = "partner_id") val partnerId: String?,
    @Json(name = "partner_display_name") val partnerDisplayName: String?,
    @Json(name = "partner_email") val partnerEmail: String?
)
