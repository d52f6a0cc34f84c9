/*
 * Holds a user's feedback answer, where every part may be null.
 */
package com.ralvovio.couplet.domain.model

data class FeedbackResponse(
    val comment: String? = null,
    val multipleChoice: List<String>? = null,
    val otherChoice: String? = null
)
