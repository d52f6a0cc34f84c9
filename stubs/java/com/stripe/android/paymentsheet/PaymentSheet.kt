/*
 * Stand-in for Stripe's payment sheet (com.stripe:stripe-android), with only the members that the app calls.
 * Stripe's API, which the sheet pays through, is not reached from here, and several of the SDK's own
 * dependencies are not served here. The sheet opens nothing and answers as if the user closed it: Canceled.
 * Nobody pays here.
 */
package com.stripe.android.paymentsheet

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

sealed class PaymentSheetResult {
    object Completed : PaymentSheetResult()
    object Canceled : PaymentSheetResult()
    class Failed(val error: Throwable) : PaymentSheetResult()
}

fun interface PaymentSheetResultCallback {
    fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult)
}

class PaymentSheet internal constructor(private val callback: () -> PaymentSheetResultCallback) {
    class Configuration(val merchantDisplayName: String)

    /** Pays the PaymentIntent of [paymentIntentClientSecret]: here the user closes the sheet. */
    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        /**
         * configuration is ignored here, whereas Stripe's sheet shows its merchant name.
         */
        val result = if (paymentIntentClientSecret.contains("_secret_")) PaymentSheetResult.Canceled
        else PaymentSheetResult.Failed(IllegalArgumentException("Not a PaymentIntent client secret"))
        Handler(Looper.getMainLooper()).post { callback().onPaymentSheetResult(result) }
    }
}

@Composable
fun rememberPaymentSheet(paymentResultCallback: PaymentSheetResultCallback): PaymentSheet {
    val callback = rememberUpdatedState(paymentResultCallback)
    return remember { PaymentSheet { callback.value } }
}
