/*
 * Groups one wishlist, its item list and a separate item_count integer, and all three are required
 * when decoded.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistDetailResponse(
    @Json(name = "wishlist")
    val wishlist: WishlistResponse,
    @Json(name = "items")
    val items: List<WishlistItemResponse>,
    @Json(name = "item_count")
    val itemCount: Int
)
