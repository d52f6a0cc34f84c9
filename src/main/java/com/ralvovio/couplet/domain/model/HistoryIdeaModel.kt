/*
 * Holds one voted idea, linked to its category by categoryId, with vote and match times.
 */
package com.ralvovio.couplet.domain.model

data class HistoryIdeaModel(
    val id: String,
    val description: String,
    val localizedDescription: String?,
    val userResponse: UserResponse,
    val votedTimestamp: Long,
    val categoryId: String,
    val isMatch: Boolean,
    val matchCreatedTimestamp: Long?
)
