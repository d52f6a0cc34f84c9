package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Each subtype carries a default for type equal to its own class name, so a JSON object that omits
 * the field still decodes with the matching tag.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String



    @JsonClass(generateAdapter = true)
    data class Button(
        override val id: String,
        override val type: String = "Button",
        val text: String,
        val enabled: Boolean = true,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val borderRadius: Int? = null,
        val elevation: Int? = null,
        val fontWeight: String? = null,
        val height: Int? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()

    /**
     * Unlike Button's text, label has no default, so JSON without it fails to decode; placeholder
     * falls back to empty.
     */
    @JsonClass(generateAdapter = true)
    data class TextInput(
        override val id: String,
        override val type: String = "TextInput",
        val state: String? = null,
        val contentId: String? = null,
        val label: String,
        val inputType: String = "text",
        val placeholder: String = ""
    ) : Component()



    @JsonClass(generateAdapter = true)
    data class Checkbox(
        override val id: String,
        override val type: String = "Checkbox",
        val label: String,
        val stateKey: String
    ) : Component()



    /**
     * Children are listed by id string, not as nested components, so each entry must match the id
     * of a component defined elsewhere.
     */
    @JsonClass(generateAdapter = true)
    data class Column(
        override val id: String,
        override val type: String = "Column",
        val children: List<String>,
        val scrollable: Boolean = false,
        val scrollToBottom: Boolean = false,
        val horizontalAlignment: String? = null,
        val fillMaxSize: Boolean? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()


}
