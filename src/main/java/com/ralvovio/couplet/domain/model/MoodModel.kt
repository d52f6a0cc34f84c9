/*
 * One mood entry: name, duration in minutes, creation time in epoch milliseconds, and a match
 * flag.
 */
package com.ralvovio.couplet.domain.model

data class MoodModel(
    val id: String,
    val mood: String,
    val durationMinutes: Int,
    val createdAtTimestamp: Long,
    val isMatch: Boolean
)
