package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** JSON key "new" maps to [isNew]. */
@JsonClass(generateAdapter = true)
data class SoloCollectionDetailResponse(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "icon") val icon: String?,
    @Json(name = "idea_ids") val ideaIds: List<String>?,
    @Json(name = "ideas") val ideas: List<SoloIdeaResponse>,
    @Json(name = "new") val isNew: Boolean = false,
    @Json(name = "total_ideas") val totalIdeas: Int,
    @Json(name = "unvoted_ideas") val unvotedIdeas: Int,
    @Json(name = "voted_idea_ids") val votedIdeaIds: List<String>?,
    @Json(name = "is_premium") val isPremium: Boolean = false
)
