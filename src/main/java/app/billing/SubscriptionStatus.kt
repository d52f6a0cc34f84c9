package app.billing

/**
 * Represents the active state of a user's subscription.
 *
 * @param isActive `true` if the user has an active subscription.
 * @param productId The ID of the active product.
 * @param autoRenewing `true` if the subscription renews automatically.
 * @param purchaseToken The purchase token of the subscription.
 */
data class SubscriptionStatus(
    val isActive: Boolean = false,
    val productId: String? = null,
    val expiryTimeMillis: Long? = null,
    val autoRenewing: Boolean? = null,
    val purchaseToken: String? = null
)
