package com.ralvovio.couplet.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * User Progress Domain Model
 *
 * Represents aggregated progress data.
 */
@Parcelize
data class UserProgress(
    val totalCollections: Int,
    val completedCollections: Int,
    val totalVotes: Int,
    val lastActivityAt: String?
) : Parcelable
