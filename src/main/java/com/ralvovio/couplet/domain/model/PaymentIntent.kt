/*
 * Moshi's generated adapter maps the snake_case JSON keys client_secret and payment_intent_id onto
 * these fields.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentIntent(
    @Json(name = "client_secret") val clientSecret: String,
    @Json(name = "payment_intent_id") val paymentIntentId: String
)
