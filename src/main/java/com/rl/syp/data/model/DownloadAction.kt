/*
 * Moshi JSON model of a download request: a list of items plus defaulted type and album tags.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadAction(
    val type: String = "download",
    val items: List<DownloadItem> = emptyList(),
    val album: String = "SYP",
)
