/*
 * Carries a partner's id and optional names; nameText prefers displayName over email.
 */
package com.ralvovio.couplet.domain.model

data class HistoryPartnerModel(
    val id: String,
    val displayName: String?,
    val email: String?
) {
    val nameText: String?
        get() {
            return displayName ?: email
        }
}
