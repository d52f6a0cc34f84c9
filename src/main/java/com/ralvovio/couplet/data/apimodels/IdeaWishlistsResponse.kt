/*
 * Wraps the list of strings found under the JSON key wishlists.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdeaWishlistsResponse(
    @Json(name = "wishlists") val wishlists: List<String>,
)
