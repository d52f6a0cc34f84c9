/*
 * Result of a billing operation: an error message, or purchases plus a user-cancelled flag.
 */
package com.ralvovio.couplet.domain.model

import com.android.billingclient.api.Purchase

sealed class BillingResultResponse {
    data class BillingResultError(val message: String) : BillingResultResponse()
    data class BillingResultSuccess(val purchases: List<Purchase>?, val isUserCancelledPurchase: Boolean) : BillingResultResponse()
}
