/*
 * Models the save-answers reply, which carries only a flag under the key success.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveMinigameAnswersResponse(
    @Json(name = "success")
    val success: Boolean,
)
