/*
 * Request body holding only the id of the user to delete.
 */
package com.ralvovio.couplet.domain.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteUserRequest(
    val userId: String
)
