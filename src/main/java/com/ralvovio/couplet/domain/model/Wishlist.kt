package com.ralvovio.couplet.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Wishlist Domain Model
 *
 * Represents a wishlist (system or custom).
 */
@Parcelize
data class Wishlist(
    val wishlistId: String,
    val userId: String?,
    val name: String,
    val icon: String,
    val color: String?,
    val order: Int,
    val isSystem: Boolean,
    val voteWeight: Double,
    val itemCount: Int
) : Parcelable {

    /** Whether this is a user-created custom wishlist. */
    val isCustom: Boolean get() = !isSystem

    /**
     * Fixed ids of the three built-in system wishlists, shared by every user, unlike custom
     * wishlists, which carry generated ids.
     */
    companion object {
        const val WANT_TO_TRY_ID = "system_want_to_try"
        const val MAYBE_LATER_ID = "system_maybe_later"
        const val NOT_FOR_ME_ID = "system_not_for_me"
    }
}
