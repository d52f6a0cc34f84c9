/*
 * Pairs a success flag with a message, and both are required when read from JSON.
 */
package com.ralvovio.couplet.domain.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteUserResponse(
    val success: Boolean,
    val message: String
)
