/*
 * Describes one history category; unannotated fields map to JSON keys with the same names, while
 * both localized texts use snake_case keys and may be null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryCategoryResponse(
    val id: String,
    val title: String,
    val description: String,
    @Json(name = "localized_title") val localizedTitle: String?,
    @Json(name = "localized_description") val localizedDescription: String?,
    val spiciness: Int,
)
