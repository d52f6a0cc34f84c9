package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/** A purchased product with its transaction id and purchase time in milliseconds. */
@JsonClass(generateAdapter = true)
data class PurchasedProduct(val productId: String, val transactionId: String, val purchaseTimeMillis: Long)
