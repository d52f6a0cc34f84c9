package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Children are referenced by id strings, not nested objects, so ids must be unique across a
 * document and lookups can miss.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String

    /**
     * Moshi generates an adapter per subtype; parsing needs a polymorphic adapter keyed on type,
     * and each default here must match that label or a round-trip writes a mismatched type.
     */
    @JsonClass(generateAdapter = true)
    data class Row(
        override val id: String,
        override val type: String = "Row",
        val children: List<String>,
        val fillMaxWidth: Boolean? = null,
        val verticalAlignment: String? = null,
        val horizontalArrangement: String? = null
    ) : Component()

    /**
     * Only top and bottom insets apply unless the payload sets left or right.
     */
    @JsonClass(generateAdapter = true)
    data class SafeArea(
        override val id: String,
        override val type: String = "SafeArea",
        val child: String,
        val safeTop: Boolean = true,
        val safeBottom: Boolean = true,
        val safeLeft: Boolean = false,
        val safeRight: Boolean = false
    ) : Component()

    @JsonClass(generateAdapter = true)
    data class ScenePlayer(
        override val id: String,
        override val type: String = "ScenePlayer",
        val url: String? = null
    ) : Component()

    /**
     * Null styling fields leave the style defaults in place.
     */
    @JsonClass(generateAdapter = true)
    data class RichText(
        override val id: String,
        override val type: String = "RichText",
        val spans: List<TextSpan>,
        val style: TextStyle = TextStyle.BODY,
        val color: String? = null,
        val backgroundColor: String? = null,
        val textAlign: String? = null,
        val maxLines: Int? = null,
        val overflow: String? = null,
        val fontWeight: String? = null,
        val fontSize: Int? = null,
        val fontFamily: String? = null,
        val lineHeight: Float? = null
    ) : Component()

}
