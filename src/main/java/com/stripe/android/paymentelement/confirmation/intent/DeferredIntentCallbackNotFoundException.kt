/*
 * An internal StripeException that carries a DeferredIntentCallback with its message, and
 * overrides a() to return a fixed identifier string.
 */
package com.stripe.android.paymentelement.confirmation.intent

import com.stripe.android.core.exception.StripeException
import intentconfirmation.DeferredIntentCallback

internal class DeferredIntentCallbackNotFoundException(
    message: String,
    val callback: DeferredIntentCallback,
) : StripeException(
    message = message,
) {
    override fun a(): String = "deferredIntentCallbackNotFound"
}
