/*
 * Carries the four required strings of a wishlist item notes update, each mapped by @Json to a
 * snake_case key.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateWishlistItemNotesRequest(
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "wishlist_id")
    val wishlistId: String,
    @Json(name = "idea_id")
    val ideaId: String,
    @Json(name = "notes")
    val notes: String
)
