/*
 * Parcelable collection of idea ids with total and unvoted counts, from which the voting progress
 * properties are derived.
 */
package com.ralvovio.couplet.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SoloCollection(
    val id: String,
    val title: String,
    val description: String?,
    val icon: String?,
    val ideaIds: List<String>,
    val isNew: Boolean,
    val totalIdeas: Int,
    val unvotedIdeas: Int,
    val isPremium: Boolean
) : Parcelable {
    /**
     * Example: 10 total and 4 unvoted gives 60f; a total of zero yields 0f instead of dividing by
     * zero.
     */
    val progressPercentage: Float
        get() = if (totalIdeas > 0) ((totalIdeas - unvotedIdeas).toFloat() / totalIdeas) * 100f else 0f
    
    val votedCount: Int
        get() = totalIdeas - unvotedIdeas
    
    /**
     * An empty collection never counts as completed.
     */
    val isCompleted: Boolean
        get() = unvotedIdeas == 0 && totalIdeas > 0
}
