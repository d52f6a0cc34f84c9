package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents a user's custom wishlist (folder/category).
 */
@JsonClass(generateAdapter = true)
data class WishlistResponse(
    @param:Json(name = "wishlist_id") val wishlistId: String,
    @param:Json(name = "user_id") val userId: String?,
    @param:Json(name = "name") val name: String,
    @param:Json(name = "icon") val icon: String,
    @param:Json(name = "color") val color: String?,
    @param:Json(name = "order") val order: Int,
    @param:Json(name = "is_system") val isSystem: Boolean,
    @param:Json(name = "vote_weight") val voteWeight: Double?,
    @param:Json(name = "created_date") val createdDate: String?,
    @param:Json(name = "updated_date") val updatedDate: String?,
    @param:Json(name = "item_count") val itemCount: Int?,
)
