package app.billing

/** A failed billing operation with its response code and message. */
data class BillingError(
    val responseCode: Int,
    val message: String
) : PurchaseResult() {

    /**
     * Prints as "Error(...)" instead of the default data class name.
     */
    override fun toString(): String = "Error(code=$responseCode, message=$message)"
}
