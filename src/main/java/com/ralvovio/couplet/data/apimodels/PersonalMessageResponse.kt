/*
 * Holds a reply carrying one required personal_message string.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PersonalMessageResponse(
  @Json(name = "personal_message") val personalMessage: String
)
