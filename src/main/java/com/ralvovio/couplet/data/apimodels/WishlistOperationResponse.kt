/*
 * Result of a wishlist operation: a required success flag and an optional wishlist.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistOperationResponse(
    @param:Json(name = "success") val success: Boolean,
    @param:Json(name = "wishlist") val wishlist: WishlistResponse?,
)
