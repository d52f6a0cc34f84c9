/*
 * Moshi-generated adapter decodes a history payload of category and idea lists, with a partner
 * that may be null.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryResponse(
    val categories: List<HistoryCategoryResponse>,
    val ideas: List<HistoryIdeaResponse>,
    val partner: HistoryPartnerResponse?,
)
