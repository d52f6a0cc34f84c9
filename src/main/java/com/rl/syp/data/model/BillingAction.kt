package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/** A billing request from the server: "launchPurchase" of productId ("subscription" or "one_time"). */
@JsonClass(generateAdapter = true)
data class BillingAction(
    val type: String,
    val productId: String,
    val productType: String = "subscription"
)
