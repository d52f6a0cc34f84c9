/*
 * A discounted billing offer holding its original and discounted prices, a discount value, and an
 * optional Play Billing ProductDetails.
 */
package com.ralvovio.couplet.domain.model

import com.android.billingclient.api.ProductDetails

data class OneTimeOffer(
    val id: String,
    val currencyCode: String,
    val originalPrice: Float,
    val discountedPrice: Float,
    val discount: Long,
    val productDetails: ProductDetails?
)
