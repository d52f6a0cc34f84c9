/*
 * Holds a list of moods plus the partner's id, display name and email; the partner fields may be
 * null but the list may not.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoodsApiResponse(
    val moods: List<MoodApiResponse>,
    @Json(name = "partner_id")
    val partnerId: String?,
    @Json(name = "partner_display_name")
    val partnerDisplayName: String?,
    @Json(name = "partner_email")
    val partnerEmail: String?
)
