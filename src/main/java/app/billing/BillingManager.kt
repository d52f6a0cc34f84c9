/*
 * Wraps the Google Play Billing client for product lookup, purchasing and entitlement state.
 * Callers connect through awaitReady or initialize, load product metadata with queryProducts,
 * which filters Play's ProductDetails through parseToProductInfo, and start a purchase with
 * launchPurchaseFlow once activity is set. Purchase outcomes arrive later in onPurchasesUpdated,
 * which hands each purchase to handlePurchase; handlePurchase acknowledges it, updates
 * activeSubscription and reports to onResult. getEntitlements refreshes both state flows from Play
 * when connected and builds an Entitlements value from them.
 */
package app.billing

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult as PlayBillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.rl.syp.data.model.ActiveSubscription
import com.rl.syp.data.model.Entitlements
import com.rl.syp.data.model.ProductInfo
import com.rl.syp.data.model.PurchasedProduct

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

/**
 * BillingManager - wraps the Google Play Billing client.
 *
 * Handles the connection, on-demand product queries, the purchase flow and
 * the subscription / in-app purchase state used to build entitlements.
 */
class BillingManager(context: Context) : PurchasesUpdatedListener {

    /**
     * launchPurchaseFlow needs this to show the purchase sheet; while it is null, that method
     * reports BillingError(-1) and fails before connecting or querying.
     */
    var activity: Activity? = null

    /**
     * Passing this as the listener routes every purchase result to onPurchasesUpdated, and pending
     * purchases are enabled for one-time products only.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .build()

    /**
     * Latest subscription snapshot. handlePurchase and restoreActiveSubscription write it, and
     * getEntitlements reads it.
     */
    private val activeSubscription = MutableStateFlow(SubscriptionStatus())
    /**
     * Mirrors the last connection outcome from awaitReady; the methods here check
     * billingClient.isReady directly rather than reading this flow.
     */
    private val isReady = MutableStateFlow(false)
    /**
     * Owned solely by refreshPurchases, which replaces the whole list; handlePurchase does not
     * touch it.
     */
    private val purchasedProducts = MutableStateFlow<List<PurchasedProduct>>(emptyList())

    /**
     * Receives every user-facing outcome: launch errors, cancellation, failure, success and
     * pending. Nothing is reported while it is null.
     */
    var onResult: ((PurchaseResult) -> Unit)? = null

    // ── Query Products On-Demand ──────────────────────────────────────────────

    /** Query product details for provided product IDs */
    suspend fun queryProducts(
        subIds: List<String>,
        otpIds: List<String>
    ): List<ProductInfo> {
        // If setup fails, awaitReady still returns, and queryProductDetails2 then yields empty
        // lists, so the caller gets an empty result instead of an exception.
        if (!billingClient.isReady) {
            awaitReady()
        }

        // Subscriptions are added before one-time products, each in the order Play returns them.
        // Entries that parseToProductInfo drops are skipped and only logged there.
        val all = mutableListOf<ProductInfo>()

        // Query subscriptions
        if (subIds.isNotEmpty()) {
            // For example, subIds ["a","b"] with an empty otpIds issues a single "subs" request
            // and no "inapp" request.
            val details = queryProductDetails2(subIds, "subs")
            details.forEach { pd ->
                parseToProductInfo(pd, "subscription")?.let(all::add)
            }
        }

        // Query one-time products
        if (otpIds.isNotEmpty()) {
            val details = queryProductDetails2(otpIds, "inapp")
            details.forEach { pd ->
                parseToProductInfo(pd, "one_time")?.let(all::add)
            }
        }

        android.util.Log.d("BillingManager", "Queried ${all.size} products on demand")
        return all
    }

    /**
     * Returns an empty list when not connected, when no ids are given, or when Play answers with a
     * non-zero response code. Callers cannot tell these cases apart from "no products found".
     */
    private suspend fun queryProductDetails2(
        productIds: List<String>,
        productType: String
    ): List<ProductDetails> {
        if (!billingClient.isReady || productIds.isEmpty()) return emptyList()

        val productList = productIds.map { id ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(id)
                .setProductType(productType)
                .build()
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()
        android.util.Log.d(
            "BillingManager",
            "queryProductDetails($productType) requesting: ${productIds.joinToString()}"
        )
        // Suspends until queryProductDetailsAsync calls back; every branch of the callback resumes
        // exactly once.
        return suspendCancellableCoroutine<List<ProductDetails>> { continuation ->
            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                if (billingResult.responseCode == 0 && productDetailsList != null) {
                    continuation.resume(productDetailsList.toList())
                } else {
                    android.util.Log.e(
                        "BillingManager",
                        "Query failed ($productType): ${billingResult.responseCode} - ${billingResult.debugMessage}"
                    )
                    continuation.resume(emptyList())
                }
            }
        }
    }

    // ── End Query Products ────────────────────────────────────────────────────

    // Connects to Google Play Billing unless the client is already ready.
    suspend fun awaitReady() {
        if (billingClient.isReady) {
            isReady.value = true
            return
        }
        // Resumes whether setup succeeded or not, so callers must check readiness afterwards. The
        // isActive guard prevents resuming a continuation that was cancelled or already resumed.
        suspendCancellableCoroutine<Unit> { cont ->
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: PlayBillingResult) {
                    isReady.value = billingResult.responseCode == 0
                    if (cont.isActive) {
                        cont.resume(Unit)
                    }
                }

                // A disconnect only clears the flag; it neither resumes a waiting caller nor
                // reconnects.
                override fun onBillingServiceDisconnected() {
                    isReady.value = false
                }
            })
        }
    }

    // Refreshes subscription and in-app purchase state, then builds the entitlements.
    suspend fun getEntitlements(): Entitlements {
        // When not connected, the cached state from earlier calls is used unchanged.
        if (billingClient.isReady) {
            restoreActiveSubscription()
            refreshPurchases()
        }

        val status = activeSubscription.value
        val brochure = status.productId
        // An entry is produced only for an active status that has a productId. A missing token
        // becomes "", a missing autoRenewing defaults to true, and the third argument is always
        // null.
        val activeSubscriptions = if (status.isActive && brochure != null) {
            listOf(
                ActiveSubscription(
                    brochure,
                    status.purchaseToken ?: "",
                    null,
                    status.autoRenewing ?: true,
                )
            )
        } else {
            emptyList()
        }

        return Entitlements(
            activeSubscriptions,
            purchasedProducts.value,
        )
    }

    // Connects to billing and restores the active subscription.
    suspend fun initialize(): Result<Unit> {
        // A failed setup still yields success here, because awaitReady reports it only through
        // isReady and restoreActiveSubscription returns early. The catch covers exceptions thrown
        // by either call.
        return try {
            awaitReady()
            restoreActiveSubscription()
            Result.success(Unit)
        } catch (e: Exception) {
            android.util.Log.e("BillingManager", "Failed to initialize billing", e)
            Result.failure(e)
        }
    }

    // Queries Google Play for productId, then launches the purchase sheet.
    suspend fun launchPurchaseFlow(productId: String, productType: String): Result<Unit> {
        // The activity check comes first, so nothing is queried when the purchase sheet could not
        // be shown anyway.
        val currentActivity = activity ?: run {
            android.util.Log.e("BillingManager", "Activity not set - call setActivity() before launchBillingFlow()")
            onResult?.invoke(BillingError(-1, "Activity context not available"))
            return Result.failure(Exception("Activity context required"))
        }

        // Ensure connection is ready before querying
        if (!billingClient.isReady) {
            awaitReady()
        }

        // Any productType other than "one_time" is treated as a subscription; for example,
        // "subscription" maps to "subs".
        val isOneTime = productType == "one_time"
        val bcType = if (isOneTime) "inapp" else "subs"

        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(bcType)
                .build()
        )
        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
            .build()

        // A non-zero response becomes an empty list, which the next step reports as "Could not
        // load product details".
        val productDetailsList = suspendCancellableCoroutine<List<ProductDetails>> { continuation ->
            billingClient.queryProductDetailsAsync(queryParams) { billingResult, details ->
                continuation.resume(if (billingResult.responseCode == 0) details else emptyList())
            }
        }

        // Only the first returned ProductDetails is used, since exactly one product id was
        // requested.
        val productDetails = productDetailsList.firstOrNull() ?: run {
            onResult?.invoke(BillingError(-1, "Could not load product details"))
            return Result.failure(Exception("Could not load product details"))
        }

        // Build ProductDetailsParams:
        // One-time requires no offerToken; subscriptions must have one.
        val productDetailsParamsList = if (isOneTime) {
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        } else {
            // The first offer Play lists is always the one purchased. When a product has several
            // offers, their order decides which one the user buys.
            val offerToken = productDetails.subscriptionOfferDetails
                ?.firstOrNull()
                ?.offerToken ?: run {
                    onResult?.invoke(BillingError(-1, "No offer available"))
                    return Result.failure(Exception("No offer available"))
                }
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        }

        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        android.util.Log.d("BillingManager", "Launching billing flow for: $productId (type=$productType)")
        // This only opens the purchase sheet; the real outcome arrives later through
        // onPurchasesUpdated. Success here therefore means the sheet launched, not that a purchase
        // happened.
        val result = billingClient.launchBillingFlow(currentActivity, flowParams)

        return if (result.responseCode == 0) {
            Result.success(Unit)
        } else {
            onResult?.invoke(BillingError(result.responseCode, result.debugMessage))
            Result.failure(Exception("Failed to launch billing flow: ${result.debugMessage}"))
        }
    }

    /**
     * Response code 0 is OK and 1 is user cancellation in Play Billing. An OK result with a null
     * list does nothing.
     */
    override fun onPurchasesUpdated(
        billingResult: PlayBillingResult,
        purchases: List<Purchase>?
    ) {
        android.util.Log.d("BillingManager", "onPurchasesUpdated: ${billingResult.responseCode}")

        // Every code other than 0 and 1 is forwarded to onResult as a BillingError carrying Play's
        // code and debug message.
        when (billingResult.responseCode) {
            0 -> purchases?.forEach { handlePurchase(it) }
            1 -> {
                android.util.Log.d("BillingManager", "Purchase cancelled by user")
                onResult?.invoke(PurchaseCancelled)
            }

            else -> {
                android.util.Log.e(
                    "BillingManager",
                    "Purchase failed: ${billingResult.debugMessage}"
                )
                onResult?.invoke(BillingError(billingResult.responseCode, billingResult.debugMessage))
            }
        }
    }

    /**
     * State 1 is PURCHASED and 2 is PENDING; every other state is only logged.
     */
    private fun handlePurchase(purchase: Purchase) {
        android.util.Log.d("BillingManager", "handlePurchase: state=${purchase.purchaseState}")

        when (purchase.purchaseState) {
            1 -> {
                // PURCHASED — acknowledge if not already done, then notify success.
                if (!purchase.isAcknowledged) {
                    // Acknowledging runs asynchronously, so onResult reports success before the
                    // acknowledgement completes.
                    acknowledgePurchase(purchase)
                }
                // Only the first product id of a multi-product purchase is kept.
                val productId = purchase.products.firstOrNull()

                // Update subscription state
                val status = SubscriptionStatus(
                    isActive = true,
                    productId = productId,
                    autoRenewing = purchase.isAutoRenewing,
                    purchaseToken = purchase.purchaseToken
                )
                // Any purchase in state 1, one-time or subscription, replaces activeSubscription
                // with an active status for that product.
                activeSubscription.value = status

                // Notify success
                onResult?.invoke(
                    PurchaseSuccess(
                        productId = purchase.products.firstOrNull() ?: "",
                        purchaseToken = purchase.purchaseToken,
                        orderId = purchase.orderId
                    )
                )
            }

            2 -> {
                // PENDING — only reported; it is not acknowledged here.
                android.util.Log.d("BillingManager", "Purchase is pending")
                onResult?.invoke(PurchasePending)
            }

            else -> {
                // Any other state is logged and ignored.
                android.util.Log.w("BillingManager", "Unhandled purchase state: ${purchase.purchaseState}")
            }
        }
    }

    /**
     * The result is only logged and never retried here. restoreActiveSubscription acknowledges any
     * still-unacknowledged subscription on later calls.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == 0) {
                android.util.Log.d("BillingManager", "Purchase acknowledged")
            } else {
                android.util.Log.e(
                    "BillingManager",
                    "Acknowledge failed: ${billingResult.debugMessage}"
                )
            }
        }
    }

    // Restores the active subscription state from Google Play.
    suspend fun restoreActiveSubscription() {
        // When not connected, the previous subscription state is left unchanged.
        if (!billingClient.isReady) {
            return
        }

        val params = QueryPurchasesParams.newBuilder()
            .setProductType("subs")
            .build()

        // A failed query becomes an empty list, which falls to the else branch and resets the
        // status to a default SubscriptionStatus().
        val purchases = suspendCancellableCoroutine<List<Purchase>> { continuation ->
            billingClient.queryPurchasesAsync(params) { billingResult, list ->
                continuation.resume(if (billingResult.responseCode == 0) list else emptyList())
            }
        }

        // Only the first subscription in state 1 counts; pending or other-state subscriptions are
        // ignored.
        val activeSubscription = purchases.firstOrNull { it.purchaseState == 1 }

        if (activeSubscription != null) {
            val status = SubscriptionStatus(
                isActive = true,
                productId = activeSubscription.products.firstOrNull(),
                autoRenewing = activeSubscription.isAutoRenewing,
                purchaseToken = activeSubscription.purchaseToken
            )
            // The local val shadows the property, so this. is required to write the flow.
            this.activeSubscription.value = status

            if (!activeSubscription.isAcknowledged) {
                acknowledgePurchase(activeSubscription)
            }

            android.util.Log.d(
                "BillingManager",
                "Active subscription found: ${activeSubscription.products.firstOrNull()}"
            )
        } else {
            this.activeSubscription.value = SubscriptionStatus()
            android.util.Log.d("BillingManager", "No active subscription")
        }
    }

    /**
     * Re-queries all INAPP purchases from Google Play and updates [purchasedProducts].
     *
     * [getEntitlements] calls this whenever the billing service is ready.
     */
    suspend fun refreshPurchases() {
        // When not connected, the previously stored list is kept.
        if (!billingClient.isReady) return

        val params = QueryPurchasesParams.newBuilder()
            .setProductType("inapp")
            .build()

        val purchases = suspendCancellableCoroutine<List<Purchase>> { continuation ->
            billingClient.queryPurchasesAsync(params) { billingResult, list ->
                continuation.resume(if (billingResult.responseCode == 0) list else emptyList())
            }
        }

        // Replaces the whole list. For example, three returned purchases with one still pending
        // yield two entries, and a failed query empties the list. transactionId carries the
        // purchase token.
        purchasedProducts.value = purchases
            .filter { it.purchaseState == 1 }
            .map { purchase ->
                PurchasedProduct(
                    productId     = purchase.products.firstOrNull() ?: "",
                    transactionId = purchase.purchaseToken,
                    purchaseTimeMillis = purchase.purchaseTime,
                )
            }
    }

    /**
     * Kept in the companion so parsing needs no billing connection or instance.
     */
    companion object {

        /**
         * Maps a raw [ProductDetails] to a [ProductInfo], or null when it is dropped.
         *
         * A product survives iff:
         *   - subscription → its first offer has an auto-renewing (INFINITE_RECURRING) price phase, and
         *   - one-time → the product detail carries a one-time purchase offer.
         */
        fun parseToProductInfo(productDetails: ProductDetails, productType: String): ProductInfo? {
            // Only "subscription" selects the subscription rules; any other productType string
            // goes to the one-time branch.
            return when (productType) {
                "subscription" -> {
                    // Only the first offer is inspected, so its phases alone decide the prices
                    // reported.
                    val basePlan = productDetails.subscriptionOfferDetails?.firstOrNull()
                    if (basePlan == null) {
                        android.util.Log.e(
                            "BillingManager",
                            "parseToProductInfo: ${productDetails.productId} has no subscriptionOfferDetails (no active base plan/offer?) — dropping"
                        )
                        return null
                    }
                    val pricingPhases = basePlan.pricingPhases.pricingPhaseList
                    // Recurrence mode 1 = infinite recurring, 2 = finite recurring.
                    val renewPhase = pricingPhases.firstOrNull { it.recurrenceMode == 1 }
                    if (renewPhase == null) {
                        android.util.Log.e(
                            "BillingManager",
                            "parseToProductInfo: ${productDetails.productId} base plan '${basePlan.basePlanId}' has no auto-renewing (INFINITE_RECURRING) price phase — prepaid base plan? — dropping"
                        )
                        return null
                    }
                    // Trial is a free finite phase and intro is a paid finite phase. For example,
                    // the phases [0 for P1W finite, 990000 for P1M finite, 4990000 for P1M
                    // infinite] give trial P1W, intro 990000 micros and renew 4990000 micros
                    // (4.99).
                    val trialPhase = pricingPhases.firstOrNull { it.priceAmountMicros == 0L && it.recurrenceMode == 2 }
                    val introPhase = pricingPhases.firstOrNull { it.priceAmountMicros > 0L && it.recurrenceMode == 2 }
                    ProductInfo(
                        productDetails.productId,
                        productType,
                        productDetails.name,
                        productDetails.description,
                        renewPhase.formattedPrice,
                        renewPhase.priceAmountMicros,
                        renewPhase.priceCurrencyCode,
                        renewPhase.billingPeriod,
                        trialPhase?.billingPeriod,
                        introPhase?.formattedPrice,
                        introPhase?.priceAmountMicros,
                        introPhase?.billingPeriod,
                    )
                }

                else -> {
                    // One-time: retain only products with a one-time purchase offer.
                    val offer = productDetails.oneTimePurchaseOfferDetails ?: return null  // null → drop product
                    // The five subscription-only fields are passed as null for one-time products.
                    ProductInfo(
                        productDetails.productId,
                        productType,
                        productDetails.name,
                        productDetails.description,
                        offer.formattedPrice,
                        offer.priceAmountMicros,
                        offer.priceCurrencyCode,
                        null,
                        null,
                        null,
                        null,
                        null,
                    )
                }
            }
        }
    }
}
