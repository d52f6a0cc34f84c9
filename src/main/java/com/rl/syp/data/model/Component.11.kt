package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Closed set of component kinds; every subclass lives in this file, so a `when` over Component can
 * be exhaustive without an else branch.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String

    /**
     * Moshi generates the adapter at build time, so the Kotlin defaults apply when a JSON field is
     * absent, e.g. style falls back to BODY.
     */
    @JsonClass(generateAdapter = true)
    data class Text(
        override val id: String,
        override val type: String = "Text",
        val text: String,
        val style: TextStyle = TextStyle.BODY,
        val color: String? = null,
        val backgroundColor: String? = null,
        val textAlign: String? = null,
        val maxLines: Int? = null,
        val overflow: String? = null,
        val fontWeight: String? = null,
        val fontSize: Int? = null,
        val fontFamily: String? = null,
        val lineHeight: Float? = null,
        val textShadow: Boolean? = null,
        val rotation: Int? = null
    ) : Component()

    /**
     * label and stateKey have no default, so JSON missing either fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class TextField(
        override val id: String,
        override val type: String = "TextField",
        val label: String,
        val placeholder: String = "",
        val stateKey: String,
        val error: String? = null,
        val maxLines: Int? = null,
        val minLines: Int? = null,
        val debounceMs: Int? = null,
        val keyboardType: String? = null,
        val textColor: String? = null
    ) : Component()
}
