package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Each subtype's type defaults to its own class name, so JSON that omits "type" still yields the
 * matching value; nothing here checks that a supplied "type" agrees with the subtype it is decoded
 * into.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String

    /**
     * Every styling field is nullable with a null default, so a Box needs only an id in JSON.
     */
    @JsonClass(generateAdapter = true)
    data class Box(
        override val id: String,
        override val type: String = "Box",
        val child: String? = null,
        val children: List<String>? = null,
        val backgroundColor: String? = null,
        val borderRadius: Int? = null,
        val onClick: String? = null,
        val elevation: Int? = null,
        val animateBackground: Boolean? = null,
        val fillMaxSize: Boolean? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null,
        val width: Int? = null,
        val height: Int? = null,
        val contentAlignment: String? = null,
        val borderColor: String? = null,
        val borderWidth: Int? = null,
        val rotation: Int? = null
    ) : Component()
    /**
     * content is the only required property besides id; visible and startExpanded default to
     * false, so an omitted flag leaves the sheet hidden and collapsed.
     */
    @JsonClass(generateAdapter = true)
    data class BottomSheet(
        override val id: String,
        override val type: String = "BottomSheet",
        val content: String,
        val visible: Boolean = false,
        val onDismiss: String? = null,
        val startExpanded: Boolean = false,
        val backgroundColor: String? = null
    ) : Component()

}
