/*
 * Holds integer title, decoration and subtitle values alongside a list of feedback items.
 */
package com.ralvovio.couplet.domain.model

data class RequestFeedbackModel(
    val title : Int,
    val titleDecorate : Int,
    val subtitle : Int,
    val feedbackItems: List<FeedbackItem>
)
