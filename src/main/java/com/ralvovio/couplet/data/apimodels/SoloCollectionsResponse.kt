/*
 * A required list of collections plus optional user progress, with a Moshi-generated adapter.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SoloCollectionsResponse(
    @Json(name = "collections")
    val collections: List<SoloCollectionResponse>,
    @Json(name = "user_progress")
    val userProgress: UserProgressResponse?
)
