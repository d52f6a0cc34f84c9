package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/** A downloadable asset of an app: its file name under the app's asset folder and SHA-256 hex hash. */
@JsonClass(generateAdapter = true)
data class Asset(
    val id: String,
    val filename: String,
    val hash: String
)
