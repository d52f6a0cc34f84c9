package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Closed set of UI component descriptions, each a Moshi-generated data class. Adding a subtype
 * means adding a matching type value wherever the JSON is mapped to a subclass.
 */
sealed class Component {

    /**
     * Identifies one component instance; stateKey, where present, separately names the state value
     * it reads or writes.
     */
    abstract val id: String
    /**
     * Each subclass defaults this to its own class name, so a decoded object carries the
     * discriminator even when the JSON omits it.
     */
    abstract val type: String

    // Snackbar component - displays temporary notifications
    @JsonClass(generateAdapter = true)
    data class Snackbar(
        override val id: String,
        override val type: String = "Snackbar",
        val message: String,
        val visible: Boolean = false,
        val actionLabel: String? = null,
        val actionId: String? = null,
        val duration: String = "short"
    ) : Component()

    // Select/Dropdown component - single selection from options
    @JsonClass(generateAdapter = true)
    data class Select(
        override val id: String,
        override val type: String = "Select",
        val label: String,
        val options: List<String>,
        val stateKey: String,
        val error: String? = null
    ) : Component()

    // Slider component - draggable range selection
    @JsonClass(generateAdapter = true)
    data class Slider(
        override val id: String,
        override val type: String = "Slider",
        val stateKey: String,
        val minValue: Float = 0f,
        val maxValue: Float = 100f,
        val steps: Int? = null,
        val label: String? = null,
        val showValue: Boolean = true
    ) : Component()

    // Spacer component - adds empty space
    @JsonClass(generateAdapter = true)
    data class Spacer(
        override val id: String,
        override val type: String = "Spacer",
        val height: Int? = null,
        val width: Int? = null,
        val fillMaxWidth: Boolean? = null,
        val fillMaxHeight: Boolean? = null
    ) : Component()

}
