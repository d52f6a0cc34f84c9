/*
 * Holds a user as the API returns it, with JSON names for the snake_case keys and an optional
 * partner of the same type, so users can nest.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserApiResponseV2(
    val id: String,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "is_premium") val isPremium: Boolean?,
    @Json(name = "cloud_message_registration_token") val cloudMessageRegistrationToken: String?,
    val gender: String?,
    val partner: UserApiResponseV2? = null,
)
