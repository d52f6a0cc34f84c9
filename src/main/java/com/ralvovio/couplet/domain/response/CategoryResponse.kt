/*
 * Describes one category and its ideas, with an optional localized title, description and
 * translation, a spiciness integer, and an isPremium flag that defaults to false when not
 * supplied.
 */
package com.ralvovio.couplet.domain.response

import com.ralvovio.couplet.domain.model.Idea
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryResponse(
  val id: String,
  val title: String,
  val description: String,
  @Json(name = "localized_title") val localizedTitle: String?,
  @Json(name = "localized_description") val localizedDescription: String?,
  val translation: String?,
  @Json(name = "is_premium") val isPremium: Boolean = false,
  val spiciness: Int,
  val ideas: List<Idea>
)
