package com.ralvovio.couplet.data.apimodels

import com.ralvovio.couplet.domain.model.PendingInvitation

/**
 * An invite to pair as the backend sends it: the PendingInvitation fields, its token and link, who
 * answered it and its status (open, accepted, declined or cancelled). Read by Moshi's Kotlin adapter.
 */
data class InviteResponse(
    val id: String,
    val token: String,
    val link: String,
    val inviterId: String,
    val inviterName: String,
    val inviteeId: String?,
    val inviteeName: String?,
    val status: String,
    val timestamp: Long,
    val wasSeen: Boolean = false,
) {
    /**
     * Drops token, link, invitee and status; wasSeen is false when the JSON omits it.
     */
    fun toPendingInvitation() = PendingInvitation(id, inviterId, inviterName, timestamp, wasSeen)
}

/** The invites that the account sent and those it opened from a link. */
data class InvitesResponse(val sent: List<InviteResponse>, val received: List<InviteResponse>)
