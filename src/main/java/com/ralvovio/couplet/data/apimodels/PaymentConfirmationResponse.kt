/*
 * Holds a payment confirmation reply: a required success flag and an optional message.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentConfirmationResponse(
  @Json(name = "success") val success: Boolean,
  @Json(name = "message") val message: String? = null
)
