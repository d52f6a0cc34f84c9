/*
 * JSON model whose snake_case keys image_url and product_url map onto camelCase properties, with
 * the adapter generated by Moshi.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendedProduct(
    @Json(name = "title")
    val title: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "image_url")
    val imageUrl: String,
    @Json(name = "product_url")
    val productUrl: String,
)
