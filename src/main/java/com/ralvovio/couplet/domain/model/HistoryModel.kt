/*
 * Groups history categories and ideas with an optional partner.
 */
package com.ralvovio.couplet.domain.model

data class HistoryModel(
    val categories: List<HistoryCategoryModel>,
    val ideas: List<HistoryIdeaModel>,
    val partner: HistoryPartnerModel?
)
