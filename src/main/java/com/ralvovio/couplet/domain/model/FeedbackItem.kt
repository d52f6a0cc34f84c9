/*
 * Describes the two kinds of feedback question, each titled by a string resource id; a when over
 * FeedbackItem can be exhaustive.
 */
package com.ralvovio.couplet.domain.model

import androidx.annotation.StringRes

sealed class FeedbackItem {
    data class CommentItem(
        @StringRes val title: Int
    ) : FeedbackItem()

    data class MultipleChoiceItem(
        @StringRes val title: Int,
        val choices: List<ChoiceItem>,
        val selectedChoice: String? = null,
        val allowOther: Boolean = true,
        val randomizeChoices: Boolean = true
    ) : FeedbackItem()
}
