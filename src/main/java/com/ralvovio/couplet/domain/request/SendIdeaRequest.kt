/*
 * JSON body for sending an idea, built from the idea, the user's response, and registration tokens
 * for user and partner. The @Json names map the Kotlin properties to snake_case keys, such as
 * ideaId to "idea_id". The four nullable properties may be null, while the others are required
 * when reading.
 */
package com.ralvovio.couplet.domain.request

import com.ralvovio.couplet.domain.model.UserResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendIdeaRequest(
    @Json(name = "idea_id")
    val ideaId: String,
    @Json(name = "idea_description")
    val ideaDescription: String,
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "user_response")
    val userResponse: UserResponse,
    @Json(name = "user_registration_token")
    val userRegistrationToken: String?,
    @Json(name = "partner_registration_token")
    val partnerRegistrationToken: String?,
    @Json(name = "partner_id")
    val partnerId: String?,
    @Json(name = "partner_name")
    val partnerName: String?
)
