/*
 * Moshi-serialized product details, with price given both as display text and as a Long amount in
 * micros plus a currency code.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * The optional period and intro fields default to null, and Moshi's generated adapter uses those
 * defaults when the JSON omits them; a priceAmountMicros of 1990000 is 1.99 of currencyCode.
 */
@JsonClass(generateAdapter = true)
data class ProductInfo(
    val productId: String,
    val productType: String,
    val name: String,
    val description: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val billingPeriod: String? = null,
    val freeTrialPeriod: String? = null,
    val introPrice: String? = null,
    val introPriceMicros: Long? = null,
    val introPeriod: String? = null
)
