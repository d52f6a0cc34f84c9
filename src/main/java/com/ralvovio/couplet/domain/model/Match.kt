/*
 * Holds one matched idea with the partner's response, completion state and optional personal
 * message, and flattens it to and from an Android Parcel. writeToParcel and createFromParcel must
 * keep the same field order, because a parcel is read back strictly in sequence.
 */
package com.ralvovio.couplet.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Match(
    val id: String,
    val idea: Idea,
    val partnerResponse: String,
    val creationDate: Date? = null,
    val completed: Boolean,
    val completedDate: Long?,
    val personalMessage: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Match> = object : Parcelable.Creator<Match> {
            override fun createFromParcel(parcel: Parcel): Match {
                // Reads fields in exactly the order writeToParcel writes them. The nested Idea is
                // read in place from the same parcel, so any change in order shifts every later
                // field.
                return Match(
                    id = parcel.readString()!!,
                    idea = Idea.CREATOR.createFromParcel(parcel),
                    partnerResponse = parcel.readString()!!,
                    creationDate = parcel.readSerializable() as Date?,
                    completed = parcel.readInt() != 0,
                    completedDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                    personalMessage = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Match?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        idea.writeToParcel(parcel, flags)
        parcel.writeString(partnerResponse)
        parcel.writeSerializable(creationDate)
        parcel.writeInt(if (completed) 1 else 0)
        // A leading 1 or 0 marks whether a long follows, since a nullable Long has no direct
        // parcel form; for example, null writes only 0, and the reader then skips readLong.
        if (completedDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(completedDate)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(personalMessage)
    }

    override fun describeContents(): Int {
        return 0
    }
}
