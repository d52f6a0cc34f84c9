/*
 * Wraps the Play Billing client in suspend calls and sends every purchase outcome through one
 * callback. listen must be called before buy, because onPurchasesUpdated and failed launches both
 * go to onResult. A success that carries purchases is first acknowledged in the listener's scope
 * and then reported as it came, or as an error. products connects first, but buy uses the client
 * in whatever state it is in.
 */
package com.ralvovio.couplet.data.repository

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.ralvovio.couplet.domain.model.BillingResultResponse
import com.ralvovio.couplet.domain.model.User
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Google Play billing for the purchase screens: the store's products, the purchase flow, and each paid purchase
 * acknowledged to the store and to the backend, which makes the account premium.
 */
class BillingRepository(context: Context, private val repository: CoupletRepository) : PurchasesUpdatedListener {
    /**
     * The repository is its own purchases listener, so every purchase update arrives in
     * onPurchasesUpdated; pending purchases are enabled for one-time products.
     */
    private val client = BillingClient.newBuilder(context).setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()

    /**
     * Null until listen is called, so any result arriving before then is dropped.
     */
    private var onResult: ((BillingResultResponse) -> Unit)? = null

    /**
     * Hands [onResult] how each purchase flow ended, in [scope]; a paid purchase once it is acknowledged (the
     * account then premium, as [CoupletRepository.user] has it), or the error that stopped that.
     */
    fun listen(scope: CoroutineScope, onResult: (BillingResultResponse) -> Unit) {
        // Replaces any earlier listener, so only the last caller of listen gets results.
        this.onResult = { result ->
            val purchases = (result as? BillingResultResponse.BillingResultSuccess)?.purchases
            if (purchases.isNullOrEmpty()) onResult(result)
            else scope.launch {
                // On success the original result is passed on unchanged; on failure the
                // exception's message, or its class name when it has none, becomes a
                // BillingResultError.
                onResult(acknowledge(purchases).fold({ result }, { BillingResultResponse.BillingResultError(it.message ?: it.javaClass.simpleName) }))
            }
        }
    }

    /**
     * Returns at once when the client is ready. Otherwise it suspends until setup finishes with
     * any response code, so a failed setup still resumes and later calls see the failure in their
     * own response codes.
     */
    private suspend fun connect() {
        if (client.isReady) return
        suspendCancellableCoroutine { continuation ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // The isActive check keeps a cancelled or already-resumed continuation from
                    // being resumed.
                    if (continuation.isActive) continuation.resume(Unit)
                }

                // A disconnection is ignored here; the next connect sees isReady as false and
                // starts a new connection.
                override fun onBillingServiceDisconnected() = Unit
            })
        }
    }

    /** The store's products of [type] ("subs" or "inapp") among [ids]. */
    suspend fun products(type: String, ids: List<String>): List<ProductDetails> {
        connect()
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(ids.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build() })
            .build()
        // Any response other than OK gives an empty list, so a failed query looks the same as
        // finding no matching products.
        return suspendCancellableCoroutine { continuation ->
            client.queryProductDetailsAsync(params) { result, list -> continuation.resume(if (result.responseCode == OK) list else emptyList()) }
        }
    }

    /** Opens the store's purchase flow for [product]; its end comes to the [listen]er. */
    fun buy(activity: Activity, product: ProductDetails) {
        // A subscription uses its first offer's token; one-time products have no subscription
        // offers, so no token is set.
        val offer = product.subscriptionOfferDetails?.firstOrNull()?.offerToken
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
            .apply { if (offer != null) setOfferToken(offer) }.build()
        val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
        // Only a launch that fails at once is reported here; how the flow ends arrives later
        // through onPurchasesUpdated.
        if (result.responseCode != OK) onResult?.invoke(BillingResultResponse.BillingResultError(result.debugMessage))
    }

    /**
     * OK becomes a success carrying the purchases, and USER_CANCELED a success with no purchases
     * and true as its second argument. Any other code becomes an error with the store's debug
     * message.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        onResult?.invoke(
            when (billingResult.responseCode) {
                OK -> BillingResultResponse.BillingResultSuccess(purchases, false)
                USER_CANCELED -> BillingResultResponse.BillingResultSuccess(null, true)
                else -> BillingResultResponse.BillingResultError(billingResult.debugMessage)
            }
        )
    }

    /** Acknowledges each paid purchase to the store and to the backend; the account as the backend then has it. */
    private suspend fun acknowledge(purchases: List<Purchase>): Result<User> = runCatching {
        // Only PURCHASED purchases are handled. With one PURCHASED and one PENDING purchase, only
        // the first reaches the store and the backend.
        for (purchase in purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            // An already acknowledged purchase skips the store call but is still sent to the
            // backend.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                val result = suspendCancellableCoroutine { continuation -> client.acknowledgePurchase(params) { continuation.resume(it) } }
                // A non-OK acknowledgement throws with the store's message; runCatching turns it
                // into a failed Result, and the remaining purchases are not handled.
                check(result.responseCode == OK) { result.debugMessage }
            }
            // Only the purchase's first product id is sent to the backend.
            repository.acknowledgePurchase(purchase.products.first(), purchase.purchaseToken).getOrThrow()
        }
        // The user is reloaded even when no purchase was PURCHASED, and that reloaded user is the
        // Result's value.
        repository.loadUser().getOrThrow()
    }

    /**
     * Store product ids; a product query returns only the ids that match products set up in the
     * Play Console.
     */
    companion object {
        const val WEEKLY = "premium_weekly"
        const val MONTHLY = "premium_monthly"
        const val THREE_MONTHS = "premium_three_months"
        const val YEARLY = "premium_yearly"
        const val ONE_TIME_OFFER = "premium_one_time_offer"
        const val NEW_YEAR_OFFER = "premium_new_year_offer"
    }
}
