/*
 * Holds every category with its ideas, plus a Long taken from last_generated_at, mapped from
 * snake_case JSON keys.
 */
package com.ralvovio.couplet.domain.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoriesIdeasResponse(

    @Json(name = "categories_ideas")
    val categoriesIdeas: List<CategoryResponse>,

    @Json(name = "last_generated_at")
    val lastGeneratedAt: Long
)
