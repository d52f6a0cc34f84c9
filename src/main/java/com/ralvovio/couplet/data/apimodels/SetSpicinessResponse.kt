/*
 * Carries a JSON reply of a success flag and an integer preferred_spiciness, both of which its
 * adapter requires.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetSpicinessResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "preferred_spiciness") val preferredSpiciness: Int
)
