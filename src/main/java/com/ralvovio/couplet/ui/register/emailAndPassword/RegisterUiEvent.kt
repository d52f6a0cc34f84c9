/*
 * Holds the email registration screen's events and view state. Each input edit or tap is its own
 * event class. The state holds the three text fields, two visibility flags, an optional error
 * message and two one-way flags, signedUp and navigateBack.
 */
package com.ralvovio.couplet.ui.register.emailAndPassword

import android.content.Context

sealed class RegisterUiEvent {
    data class EmailChanged(val email: String) : RegisterUiEvent()
    data class PasswordChanged(val password: String) : RegisterUiEvent()
    data class ConfirmPasswordChanged(val confirmPassword: String) : RegisterUiEvent()
    data class TogglePasswordVisibility(val formField: FormField) : RegisterUiEvent()
    data class SignInWithGoogleClicked(val context: Context) : RegisterUiEvent()
    object SignUpClicked : RegisterUiEvent()
    object OnBackClicked : RegisterUiEvent()
}

/**
 * Tells TogglePasswordVisibility which field's visibility flag to flip.
 */
enum class FormField { PASSWORD_VISIBILITY, CONFIRM_PASSWORD_VISIBILITY }

data class RegisterViewState(
    val email: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val passwordVisible: Boolean = false,
    val confirmPasswordVisible: Boolean = false,
    val error: String? = null,
    val signedUp: Boolean = false,
    val navigateBack: Boolean = false,
)
