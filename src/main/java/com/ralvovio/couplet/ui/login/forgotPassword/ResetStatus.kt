/*
 * The states of a password reset request; the success state carries the email and the failure
 * state its message.
 */
package com.ralvovio.couplet.ui.login.forgotPassword

sealed class ResetStatus {
    object LoadingStatus : ResetStatus()
    object TooManyRequestErrorStatus : ResetStatus()
    data class ResetFailedStatus(val errorMessage: String) : ResetStatus()
    data class ResetSucceedStatus(val email: String) : ResetStatus()
    object UserNotFoundErrorStatus : ResetStatus()
}
