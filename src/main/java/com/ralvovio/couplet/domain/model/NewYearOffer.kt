/*
 * Price and currency of a billing offer, with an optional Play Billing ProductDetails.
 */
package com.ralvovio.couplet.domain.model

import com.android.billingclient.api.ProductDetails

data class NewYearOffer(
    val id: String,
    val currencyCode: String,
    val price: Float,
    val productDetails: ProductDetails?
)
