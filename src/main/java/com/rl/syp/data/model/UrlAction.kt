/*
 * Holds a URL to open; type becomes "openUrl" when JSON omits it.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UrlAction(
    val type: String = "openUrl",
    val url: String
)
