package com.ralvovio.couplet.domain.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Missing JSON fields take the defaults. firstName is derived, not stored: " Ana Maria " gives
 * "Ana", and a blank name gives null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class User(
    val userId: String,
    val email: String?,
    val name: String? = null,
    val password: String? = null,
    val pairedPartner: User? = null,
    val isPremium: Boolean = false,
    val cloudMessageRegistrationToken: String? = null,
    val gender: String? = null,
    /** Whether the account shows in public (the More screen's switch). */
    val showPublic: Boolean = false,
) : Parcelable {
    /** The first word of the name, or null when there is no name. */
    val firstName: String?
        get() = name?.trim()?.substringBefore(' ')?.ifEmpty { null }
}
