package app.billing

/** The outcome of a purchase that BillingManager hands to its [BillingManager.onResult]. */
sealed class PurchaseResult

/** The user closed the purchase sheet. */
object PurchaseCancelled : PurchaseResult()

/** The purchase waits for payment. */
object PurchasePending : PurchaseResult()
