package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User API response model
 */
@JsonClass(generateAdapter = true)
data class UserApiResponse(
    val id: String,
    @Json(name = "displayName") val displayName: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "is_premium") val isPremium: Boolean?,
    @Json(name = "cloud_message_registration_token") val cloudMessageRegistrationToken: String?,
    val gender: String?,
    val partner: UserApiResponse? = null, // Partner's user object
    @Json(name = "show_public") val showPublic: Boolean? = null,
)
