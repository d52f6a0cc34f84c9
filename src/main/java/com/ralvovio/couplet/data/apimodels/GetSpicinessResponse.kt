/*
 * Carries a success flag, the user's required spiciness level and the partner's level, which may
 * be absent or null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetSpicinessResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "user_preferred_spiciness") val userPreferredSpiciness: Int,
    @Json(name = "partner_preferred_spiciness") val partnerPreferredSpiciness: Int?,
)
