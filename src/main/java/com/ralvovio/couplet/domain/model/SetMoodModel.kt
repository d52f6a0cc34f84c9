/*
 * Carries a match flag plus the partner's id, display name and email, each nullable.
 */
package com.ralvovio.couplet.domain.model

data class SetMoodModel (
    val isMatch: Boolean,
    val partnerId: String?,
    val partnerDisplayName: String?,
    val partnerEmail: String?
)
