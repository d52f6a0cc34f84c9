package com.rl.syp.data.model

import com.squareup.moshi.JsonClass

/**
 * Product ids to query, split into subscription and one-time products. Both lists default to empty.
 */
@JsonClass(generateAdapter = true)
data class ProductQuery(
    val subscriptionIds: List<String> = emptyList(),
    val oneTimeIds: List<String> = emptyList(),
)
