package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Every subclass fixes its own type string as the default, so a decoded object carries the name
 * that selected it; the discriminator and the class name must stay in step.
 */
sealed class Component {
    abstract val id: String
    abstract val type: String

    /**
     * Moshi generates this adapter at compile time; when a field is missing from the JSON, the
     * Kotlin default applies instead of failing.
     */
    @JsonClass(generateAdapter = true)
    data class EmailSignUpButton(
        override val id: String,
        override val type: String = "EmailSignUpButton",
        val text: String,
        val emailStateKey: String,
        val passwordStateKey: String,
        val errorStateKey: String? = null,
        val enabled: Boolean = true,
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val borderRadius: Int? = null,
        val fontWeight: String? = null,
        val fontSize: Int? = null,
        val height: Int? = null,
        val fillMaxWidth: Boolean? = null
    ) : Component()

    /**
     * Only enabled is configurable; styling here is fixed.
     */
    @JsonClass(generateAdapter = true)
    data class GoogleSignInButton(
        override val id: String,
        override val type: String = "GoogleSignInButton",
        val enabled: Boolean = true,
    ) : Component()

    // ── Layout Components ──────────────────────────────────────────────────────

    @JsonClass(generateAdapter = true)
    data class FlowRow(
        override val id: String,
        override val type: String = "FlowRow",
        val children: List<String>,
        val horizontalSpacing: Int? = null,
        val verticalSpacing: Int? = null,
        val decorationCount: Int? = null
    ) : Component()

}
