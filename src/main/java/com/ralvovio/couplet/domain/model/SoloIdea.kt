/*
 * SoloIdea implements Parcelable by hand. writeToParcel and createFromParcel must handle the same
 * fields in the same order, because a parcel carries no field names.
 */
package com.ralvovio.couplet.domain.model

import android.os.Parcel
import android.os.Parcelable

/** Domain twin of [com.ralvovio.couplet.data.apimodels.SoloIdeaResponse]. */
data class SoloIdea(
    val id: String,
    val description: String,
    val creationDate: String?,
    val spiciness: Int,
    val hasVoted: Boolean?,
    val voteResponse: String?,
    val wishlists: List<String>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeString(creationDate)
        dest.writeInt(spiciness)
        // writeValue, paired with readValue below, keeps a null hasVoted apart from false.
        dest.writeValue(hasVoted)
        dest.writeString(voteResponse)
        // A null list written here is read back by createStringArrayList as null.
        dest.writeStringList(wishlists)
    }

    companion object CREATOR : Parcelable.Creator<SoloIdea> {
        /**
         * id and description are non-null when written, so the !! only fails on a parcel laid out
         * differently.
         */
        override fun createFromParcel(parcel: Parcel): SoloIdea =
            SoloIdea(
                id = parcel.readString()!!,
                description = parcel.readString()!!,
                creationDate = parcel.readString(),
                spiciness = parcel.readInt(),
                hasVoted = parcel.readValue(Boolean::class.java.classLoader) as Boolean?,
                voteResponse = parcel.readString(),
                wishlists = parcel.createStringArrayList()
            )

        override fun newArray(size: Int): Array<SoloIdea?> = arrayOfNulls(size)
    }
}
