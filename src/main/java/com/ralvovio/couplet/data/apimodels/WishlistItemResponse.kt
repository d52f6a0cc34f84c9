/*
 * Holds one decoded JSON object keyed in snake_case. Only idea_id and wishlist_id are non-null;
 * the user, notes, priority, creation date and nested idea may all be null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WishlistItemResponse(
    @Json(name = "user_id")
    val userId: String?,
    @Json(name = "idea_id")
    val ideaId: String,
    @Json(name = "wishlist_id")
    val wishlistId: String,
    @Json(name = "notes")
    val notes: String?,
    @Json(name = "priority")
    val priority: Int?,
    @Json(name = "creation_date")
    val creationDate: String?,
    @Json(name = "idea")
    val idea: SoloIdeaResponse?
)
