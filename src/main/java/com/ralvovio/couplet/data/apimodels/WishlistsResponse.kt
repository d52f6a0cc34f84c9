/*
 * Holds the top-level list of wishlists; the list is required and migrated is optional.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistsResponse(
    @Json(name = "wishlists") val wishlists: List<WishlistResponse>,
    @Json(name = "migrated") val migrated: Boolean?
)
