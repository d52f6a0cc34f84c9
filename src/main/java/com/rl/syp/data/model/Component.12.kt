package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Each subclass carries its own type string as a constructor default, so a decoded instance keeps
 * whatever type value the JSON held.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String

    @JsonClass(generateAdapter = true)
    data class TopAppBar(
        override val id: String,
        override val type: String = "TopAppBar",
        val title: String,
        val navigationIconId: String? = null,
        val backgroundColor: String? = null
    ) : Component()

    /**
     * maxScale defaults to 4.0f when absent; url and assetId are both optional.
     */
    @JsonClass(generateAdapter = true)
    data class ZoomableImage(
        override val id: String,
        override val type: String = "ZoomableImage",
        val url: String? = null,
        val assetId: String? = null,
        val contentDescription: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val fillMaxSize: Boolean? = null,
        val maxScale: Float = 4.0f,
        val backgroundColor: String? = null
    ) : Component()
}
