/*
 * Holds the pairing code string returned under the pairing_code JSON key.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneratePairingCodeResponse(
    @Json(name = "pairing_code") val pairingCode: String,
)
