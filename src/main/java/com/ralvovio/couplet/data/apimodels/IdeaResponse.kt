/*
 * Holds one idea read from JSON, with getters that prefer a non-empty localized description over
 * the plain one and treat a missing custom flag as false.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdeaResponse(
    @Json(name = "id") val id: String,
    @Json(name = "description") val description: String,
    @Json(name = "spiciness") val spiciness: Int,
    @Json(name = "localized_description") val localizedDescription: String?,
    @Json(name = "is_custom") val isCustom: Boolean?,
) {
    val ideaText: String
        get() = localizedDescription?.takeIf { it.isNotEmpty() } ?: description

    val isCustomIdea: Boolean
        get() = isCustom ?: false
}
