package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/** An active subscription as reported in [Entitlements]. */
@JsonClass(generateAdapter = true)
data class ActiveSubscription(
    val productId: String,
    val purchaseToken: String,
    val expiryTimeMillis: Long? = null,
    val autoRenewing: Boolean = true
)
