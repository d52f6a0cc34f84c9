/*
 * Moshi model of active subscriptions and purchased products; either list defaults to empty when
 * absent.
 */
package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Entitlements(
    val activeSubscriptions: List<ActiveSubscription> = emptyList(),
    val purchasedProducts: List<PurchasedProduct> = emptyList(),
)
