package app.billing

/** A successful purchase with its token and optional order id. */
data class PurchaseSuccess(
    val productId: String,
    val purchaseToken: String,
    val orderId: String?
) : PurchaseResult() {

    /**
     * Prints as "Success(...)"; the purchase token appears in full in this text.
     */
    override fun toString(): String =
        "Success(productId=$productId, purchaseToken=$purchaseToken, orderId=$orderId)"
}
