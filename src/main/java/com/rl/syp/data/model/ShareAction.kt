/*
 * Describes content to share; every field is optional, and type defaults to "share".
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareAction(
    val type: String = "share",
    val text: String? = null,
    val url: String? = null,
    val title: String? = null
)
