/*
 * Describes a wishlist update in which user_id and wishlist_id are required strings and name, icon
 * and color are nullable strings.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateWishlistRequest(
    @Json(name = "user_id")
    val userId: String,
    @Json(name = "wishlist_id")
    val wishlistId: String,
    @Json(name = "name")
    val name: String?,
    @Json(name = "icon")
    val icon: String?,
    @Json(name = "color")
    val color: String?
)
