/*
 * Carries one wishlist entry, with its optional idea, across Android Parcels. writeToParcel and
 * CREATOR must stay in step field by field. Nullable ints and nested objects are written after a
 * 0/1 presence flag, so the reader knows whether a value follows. For example, priority 3 is
 * written as 1 then 3, and a null priority is written as 0 alone.
 */
package com.ralvovio.couplet.domain.model

import android.os.Parcel
import android.os.Parcelable

data class WishlistItem(
    val userId : String?,
    val ideaId: String,
    val wishlistId: String,
    val notes: String?,
    val priority: Int?,
    val creationDate: String?,
    val idea: SoloIdea?
):Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(ideaId)
        dest.writeString(wishlistId)
        dest.writeString(notes)
        // Parcel has no nullable int, so a flag comes first; createFromParcel reads one int for
        // null, or two for a value.
        if (priority == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(priority)
        }
        dest.writeString(creationDate)
        if (idea == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The idea is written inline with no class name, so the reader must call SoloIdea's
            // creator directly.
            idea.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<WishlistItem> {
        /**
         * Reads happen in exactly the write order; the !! on ideaId and wishlistId throws if
         * either was written as null.
         */
        override fun createFromParcel(parcel: Parcel): WishlistItem =
            WishlistItem(
                userId = parcel.readString(),
                ideaId = parcel.readString()!!,
                wishlistId = parcel.readString()!!,
                notes = parcel.readString(),
                priority = if (parcel.readInt() == 0) null else parcel.readInt(),
                creationDate = parcel.readString(),
                idea = if (parcel.readInt() == 0) null else {
                    SoloIdea.CREATOR.createFromParcel(parcel)
                }
            )

        override fun newArray(size: Int): Array<WishlistItem?> {
            return arrayOfNulls(size)
        }
    }
}
