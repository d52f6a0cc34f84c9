/*
 * Describes a product's price, billing period, number of free days and benefits. monthlyPrice and
 * discount are null unless they are supplied.
 */
package com.ralvovio.couplet.domain.model

data class Product(
    val id: String,
    val currencyCode: String,
    val price: Float,
    val monthlyPrice: Float? = null,
    val discount: Long? = null,
    val title: String,
    val numberOfFreeDays: Int,
    val benefits: List<String>,
    val billingPeriod: BillingPeriod,
    val isBestValue: Boolean = false,
) {
    enum class BillingPeriod { WEEKLY, MONTHLY, QUARTERLY, ANNUAL }
}
