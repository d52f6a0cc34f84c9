package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Closed set of server-driven UI components; each subclass is parsed by its own generated Moshi
 * adapter, so adding a new type needs a new subclass here.
 */
sealed class Component {

    /**
     * Identifies the component instance, separate from any stateKey it binds to.
     */
    abstract val id:   String
    /**
     * Discriminator string that tells the subclasses apart; each subclass defaults it to its own
     * class name, e.g. "PasswordField".
     */
    abstract val type: String

    // Password input with an optional show/hide toggle (type = "PasswordField").
    @JsonClass(generateAdapter = true)
    data class PasswordField(
        override val id:   String,
        override val type: String = "PasswordField",
        val label:              String,
        val placeholder:        String   = "",
        val stateKey:           String,
        val error:              String?  = null,
        val showRevealToggle:   Boolean  = true,
        val revealAssetId:      String?  = null,
        val concealAssetId:     String?  = null,
        val toggleColor:        String?  = null,
    ) : Component()

    // Step progress indicator (type = "ProgressIndicator").
    @JsonClass(generateAdapter = true)
    data class ProgressIndicator(
        override val id:   String,
        override val type: String = "ProgressIndicator",
        val currentStep:  Int,
        val totalSteps:   Int,
        val label:        String   = "",
        val color:        String?  = null,
        val trackColor:   String?  = null,
        val variant:      String?  = null,
        val size:         Int?     = null,
        val thickness:    Int?     = null,
    ) : Component()
}
