/*
 * Models a wishlist reorder request: a user id and the wishlist ids as a JSON list.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReorderWishlistsRequest(
  @Json(name = "user_id") val userId: String,
  @Json(name = "wishlist_ids") val wishlistIds: List<String>,
)
