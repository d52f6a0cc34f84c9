/*
 * Parcelable invitation record. toInviteModel passes its fields positionally to InviteModel and
 * turns the millisecond timestamp into a Date.
 */
package com.ralvovio.couplet.domain.model

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

@Parcelize
data class PendingInvitation(
    val id: String,
    val inviterId: String,
    val inviterName: String,
    val timestamp: Long = System.currentTimeMillis(),
    val wasSeen: Boolean = false,
) : Parcelable {

    fun toInviteModel(): InviteModel =
        InviteModel(
            inviterId,
            null,
            inviterName,
            id,
            Date(timestamp),
            false,
        )
}
