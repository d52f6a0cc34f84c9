/*
 * One daily question; spiciness defaults to 0 when the constructor is called without it.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyQuestion(
    @Json(name = "id") val id: String,
    @Json(name = "question") val question: String,
    @Json(name = "spiciness") val spiciness: Int = 0
)
