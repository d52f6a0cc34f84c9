/*
 * Holds one history category, with optional localized text and an integer spiciness.
 */
package com.ralvovio.couplet.domain.model

data class HistoryCategoryModel(
    val id: String,
    val title: String,
    val description: String,
    val localizedTitle: String?,
    val localizedDescription: String?,
    val spiciness: Int
)
