/*
 * Holds a partner's id plus an optional display name and email.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryPartnerResponse(
    val id: String,
    val displayName: String?,
    val email: String?
)
