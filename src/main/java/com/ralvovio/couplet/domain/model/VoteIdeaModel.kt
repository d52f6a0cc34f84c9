package com.ralvovio.couplet.domain.model

/**
 * Domain model for a voted idea
 * Holds the user's response and, if present, the partner's response
 */
data class VoteIdeaModel(
    val ideaId: String,
    val isMatch: Boolean,
    val userResponse: String,
    val partnerResponse: String?,
    val ideaDescription: String,
    val ideaDescriptionLocalized: String?
) {
    /**
     * Display-ready text (localized if available, otherwise base)
     */
    val ideaText: String
        get() = ideaDescriptionLocalized ?: ideaDescription
}
