package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Sealed root for UI components; each subclass overrides id and type, and the type default names
 * its own class so a payload that omits it still matches. Adding a subclass needs a generated
 * adapter like these.
 */
sealed class Component {
    // UI Components
    @JsonClass(generateAdapter = true)
    data class DatePicker(
        override val id: String,
        override val type: String = "DatePicker",
        val stateKey: String,
        val preSelectedDate: String? = null,
        val minDate: String? = null,
        val maxDate: String? = null,
        val accentColor: String? = null,
        val textColor: String? = null,
        val backgroundColor: String? = null,
        val fontFamily: String? = null
    ) : Component()

    /**
     * Thickness defaults to 1, vertical is opt-in.
     */
    @JsonClass(generateAdapter = true)
    data class Divider(
        override val id: String,
        override val type: String = "Divider",
        val thickness: Int = 1,
        val color: String? = null,
        val isVertical: Boolean = false
    ) : Component()

    /**
     * Reads its input from the email and password state keys; errorStateKey is optional, so errors
     * may have nowhere to go.
     */
    @JsonClass(generateAdapter = true)
    data class EmailSignInButton(
        override val id: String,
        override val type: String = "EmailSignInButton",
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

}
