package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Each subclass defaults type to its own class name, so serialized JSON always carries the
 * discriminator even when the caller never sets it.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String

    @JsonClass(generateAdapter = true)
    data class Image(
        override val id: String,
        override val type: String = "Image",
        val url: String? = null,
        val assetId: String? = null,
        val contentDescription: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val aspectRatio: Float? = null,
        val fillMaxSize: Boolean? = null,
        val contentScale: String? = null,
        val crossfadeMs: Int? = null
    ) : Component()

    /**
     * Unlike Image, icon is required, so JSON lacking it fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        override val id: String,
        override val type: String = "Icon",
        val icon: String,
        val stateKey: String? = null,
        val color: String? = null,
        val size: Int? = null,
        val assetId: String? = null
    ) : Component()

    /**
     * Pages are referenced by string ids rather than nested components; currentPage defaults to
     * the first page and is not checked against the list size.
     */
    @JsonClass(generateAdapter = true)
    data class HorizontalPager(
        override val id: String,
        override val type: String = "HorizontalPager",
        val pages: List<String>,
        val currentPage: Int = 0,
        val userScrollEnabled: Boolean = true,
        val height: Int? = null
    ) : Component()
}
