package com.ralvovio.couplet.domain.model

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/** An invitation to pair, as the invite screens show it. */
@Parcelize
data class InviteModel(
    val inviterId: String,
    val inviteeId: String?,
    val inviterDisplayName: String,
    val id: String,
    val timestamp: Date?,
    val accepted: Boolean,
) : Parcelable
