/*
 * Stand-in for Google Play's billing service, which does not exist here, under the Play Billing library's own
 * package and with only the members that the programs call. The store's products come from products.json
 * beside this file. The purchase flow always ends as if the user backed out (USER_CANCELED) and the store lists
 * no purchases: nobody pays here. Only a test's own call, [BillingClient.recordPurchase], records a purchase;
 * the connected clients of that app then hear of it as from a completed purchase flow.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode.DEVELOPER_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_NOT_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import java.io.File
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.UUID
import java.util.WeakHashMap
import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String = "")

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts() = this
        fun build() = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryProductDetailsParams private constructor(internal val products: List<Product>) {
    class Product private constructor(internal val productId: String, internal val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = ""
            fun setProductId(productId: String) = apply { this.productId = productId }
            fun setProductType(productType: String) = apply { this.productType = productType }
            fun build() = Product(productId, productType)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var products = emptyList<Product>()
        fun setProductList(productList: List<Product>) = apply { products = productList }
        fun build() = QueryProductDetailsParams(products)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(internal val productType: String) {
    class Builder internal constructor() {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(internal val productDetails: ProductDetails, internal val offerToken: String?) {
        class Builder internal constructor() {
            private var productDetails: ProductDetails? = null
            private var offerToken: String? = null
            fun setProductDetails(productDetails: ProductDetails) = apply { this.productDetails = productDetails }
            fun setOfferToken(offerToken: String) = apply { this.offerToken = offerToken }
            fun build() = ProductDetailsParams(checkNotNull(productDetails) { "ProductDetails is required" }, offerToken)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list = emptyList<ProductDetailsParams>()
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>) = apply { list = productDetailsParamsList }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

/** A product as the store describes it; made from an entry of products.json. */
class ProductDetails internal constructor(json: JSONObject) {
    val productId: String = json.getString("productId")
    val productType: String = json.getString("type")
    val name: String = json.getString("name")
    val description: String = json.optString("description")
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? =
        if (productType == "subs") listOf(SubscriptionOfferDetails(productId, json)) else null
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? =
        if (productType == "inapp") OneTimePurchaseOfferDetails(price(json, "price"), json.getString("currency")) else null

    class SubscriptionOfferDetails internal constructor(val basePlanId: String, json: JSONObject) {
        val offerToken: String = "offer-$basePlanId"
        val pricingPhases = PricingPhases(listOfNotNull(
            // A first period at the intro price, then the price that renews until cancelled.
            json.optDouble("introPrice").takeUnless { it.isNaN() }?.let {
                PricingPhase(price(json, "introPrice"), json.getString("currency"), json.getString("billingPeriod"), 2, 1)
            },
            PricingPhase(price(json, "price"), json.getString("currency"), json.getString("billingPeriod"), 1, 0),
        ))
    }

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase internal constructor(
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String,
        /** 1: renews until cancelled; 2: a set number of periods ([billingCycleCount]). */
        val recurrenceMode: Int,
        val billingCycleCount: Int,
    ) {
        val formattedPrice: String = formatPrice(priceAmountMicros, priceCurrencyCode)
    }

    class OneTimePurchaseOfferDetails internal constructor(val priceAmountMicros: Long, val priceCurrencyCode: String) {
        val formattedPrice: String = formatPrice(priceAmountMicros, priceCurrencyCode)
    }

    private companion object {
        fun price(json: JSONObject, key: String) = Math.round(json.getDouble(key) * 1_000_000)

        fun formatPrice(micros: Long, currency: String): String =
            NumberFormat.getCurrencyInstance(Locale.US).apply { this.currency = Currency.getInstance(currency) }.format(micros / 1e6)
    }
}

class Purchase internal constructor(val products: List<String>, val productType: String) {
    val purchaseToken: String = UUID.randomUUID().toString()
    val orderId: String = "GPA.${purchaseToken.take(18)}"
    val purchaseTime: Long = System.currentTimeMillis()

    val purchaseState: Int = PurchaseState.PURCHASED
    val isAutoRenewing: Boolean = productType == "subs"
    /**
     * Acknowledging sets this flag on the same object the store holds, so every copy handed out
     * sees the change. The library's Purchase objects are fixed snapshots of purchase data.
     */
    var isAcknowledged: Boolean = false
        internal set

    object PurchaseState {
        const val PURCHASED = 1
    }
}

class BillingClient private constructor(private val store: Store, private val listener: PurchasesUpdatedListener?) {
    var isReady: Boolean = false
        private set

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * The params are ignored. build accepts a missing listener and a missing call to this
         * method, whereas the library's build throws IllegalArgumentException without them.
         */
        fun enablePendingPurchases(params: PendingPurchasesParams) = this
        fun build() = BillingClient(storeOf(context), listener)
    }

    fun startConnection(listener: BillingClientStateListener) {
        // Ready at once and before the setup callback runs, whereas the library connects to Play
        // asynchronously and is not ready until setup succeeds.
        isReady = true
        store.clients += this
        post { listener.onBillingSetupFinished(BillingResult(OK)) }
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.products.mapNotNull { p -> products.firstOrNull { it.productId == p.productId && it.productType == p.productType } }
        post { listener.onProductDetailsResponse(result(), if (isReady) found else emptyList()) }
    }

    /** Opens no sheet: the flow ends as if the user backed out. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return result()
        if (params.productDetailsParamsList.isEmpty()) return BillingResult(DEVELOPER_ERROR, "No product to buy")
        post { listener?.onPurchasesUpdated(BillingResult(USER_CANCELED, "The user backed out"), null) }
        return BillingResult(OK)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = synchronized(store) { store.purchases.filter { isReady && it.productType == params.productType } }
        post { listener.onQueryPurchasesResponse(result(), owned) }
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = synchronized(store) { store.purchases.firstOrNull { it.purchaseToken == params.purchaseToken } }
        purchase?.isAcknowledged = true
        post { listener.onAcknowledgePurchaseResponse(BillingResult(if (purchase != null) OK else ITEM_NOT_OWNED)) }
    }

    private fun result() = if (isReady) BillingResult(OK) else BillingResult(SERVICE_DISCONNECTED, "Not connected")

    /** The store's state for one app: what it bought and its connected clients. */
    private class Store {
        val purchases = mutableListOf<Purchase>()
        val clients = mutableListOf<BillingClient>()
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val DEVELOPER_ERROR = 5
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        /** Answers come on the main thread, as the library's do. */
        private fun post(answer: () -> Unit) = Handler(Looper.getMainLooper()).post(answer)
        private val stores = WeakHashMap<Context, Store>()
        private val products: List<ProductDetails> by lazy {
            val list = JSONObject(File("stubs/java/com/android/billingclient/api/products.json").readText()).getJSONArray("products")
            (0 until list.length()).map { ProductDetails(list.getJSONObject(it)) }
        }

        /**
         * Purchases live only in memory for the application context and are gone once that context
         * is collected, unlike an account's purchases in the store.
         */
        private fun storeOf(context: Context) = synchronized(stores) { stores.getOrPut(context.applicationContext) { Store() } }

        @JvmStatic fun newBuilder(context: Context) = Builder(context)

        /**
         * A test's own call: the app's account has bought [productId], as if a purchase flow had ended paid.
         * Each connected client of the app hears of it; the store lists it from then on.
         */
        fun recordPurchase(context: Context, productId: String): Purchase {
            val product = products.first { it.productId == productId }
            val store = storeOf(context)
            val purchase = Purchase(listOf(productId), product.productType)
            val clients = synchronized(store) { store.purchases += purchase; store.clients.toList() }
            post { clients.forEach { it.listener?.onPurchasesUpdated(BillingResult(OK), listOf(purchase)) } }
            return purchase
        }
    }
}
