/*
 * Holds one collection summary read from JSON, along with completion state and progress derived
 * from the idea counts.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Progress is the voted share of all ideas: 10 total with 4 unvoted gives 60f. A totalIdeas of 0
 * gives 0f and makes isCompleted false.
 */
@JsonClass(generateAdapter = true)
data class SoloCollectionResponse(
	@Json(name = "id") val id: String,
	@Json(name = "title") val title: String,
	@Json(name = "description") val description: String?,
	@Json(name = "icon") val icon: String?,
	@Json(name = "idea_ids") val ideaIds: List<String>?,
	@Json(name = "new") val isNew: Boolean = false,
	@Json(name = "total_ideas") val totalIdeas: Int,
	@Json(name = "unvoted_ideas") val unvotedIdeas: Int,
	@Json(name = "is_premium") val isPremium: Boolean = false
) {
	// Calculate whether the collection is completed
	val isCompleted: Boolean
		get() = unvotedIdeas == 0 && totalIdeas > 0

	// Calculate progress percentage for display
	val progressPercentage: Float
		get() = if (totalIdeas > 0) {
			((totalIdeas - unvotedIdeas).toFloat() / totalIdeas) * 100f
		} else 0f
}
