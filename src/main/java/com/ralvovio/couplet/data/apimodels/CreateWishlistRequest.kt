/*
 * Carries a user id, name, icon and optional color for creating a wishlist, serialised by Moshi's
 * generated adapter.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateWishlistRequest(
    @Json(name = "user_id") val userId: String,
    @Json(name = "name") val name: String,
    @Json(name = "icon") val icon: String,
    @Json(name = "color") val color: String?
)
