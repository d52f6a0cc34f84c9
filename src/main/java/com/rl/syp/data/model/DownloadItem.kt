/*
 * One downloadable file for Moshi; a missing mimeType falls back to generic binary.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadItem(
    val url: String,
    val filename: String,
    val mimeType: String = "application/octet-stream",
)
