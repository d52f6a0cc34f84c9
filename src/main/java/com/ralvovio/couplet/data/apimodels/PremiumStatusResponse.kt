/*
 * Models the premium-status reply, mapping the JSON keys is_premium and user_id to properties.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PremiumStatusResponse(
  @Json(name = "is_premium") val isPremium: Boolean,
  @Json(name = "user_id") val userId: String,
)
