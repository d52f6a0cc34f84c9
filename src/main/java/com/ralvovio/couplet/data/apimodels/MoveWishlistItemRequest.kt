/*
 * Holds a user id, an idea id and the source and target wishlist ids, all required strings read
 * and written under snake_case keys.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoveWishlistItemRequest(
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "idea_id")
    val ideaId: String,
    @Json(name = "from_wishlist_id")
    val fromWishlistId: String,
    @Json(name = "to_wishlist_id")
    val toWishlistId: String
)
