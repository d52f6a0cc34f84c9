package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Components refer to each other by id string (children, child), not by nesting, so a tree is a
 * flat list resolved by id; every id named in children or child is expected to exist.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String

    @JsonClass(generateAdapter = true)
    data class LazyColumn(
        override val id: String,
        override val type: String = "LazyColumn",
        val children: List<String>,
        val horizontalAlignment: String? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()

    /**
     * Defaults apply when a JSON field is absent; a 36x36 picker with a size-22 icon results if
     * only id is given.
     */
    @JsonClass(generateAdapter = true)
    data class MediaPicker(
        override val id: String,
        override val type: String = "MediaPicker",
        val source: String = "library",
        val uploadPrefix: String = "uploads",
        val iconName: String = "image",
        val iconSize: Int? = 22,
        val iconColor: String? = null,
        val backgroundColor: String? = null,
        val borderRadius: Int? = null,
        val width: Int? = 36,
        val height: Int? = 36
    ) : Component()

    /**
     * Side values are nullable so an unset side can differ from an explicit zero.
     */
    @JsonClass(generateAdapter = true)
    data class Padding(
        override val id: String,
        override val type: String = "Padding",
        val child: String,
        val all: Int? = null,
        val horizontal: Int? = null,
        val vertical: Int? = null,
        val left: Int? = null,
        val top: Int? = null,
        val right: Int? = null,
        val bottom: Int? = null
    ) : Component()
}
