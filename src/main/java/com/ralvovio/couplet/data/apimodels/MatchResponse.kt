/*
 * Lets a match record travel both as JSON, through Moshi with the snake_case keys set by the Json
 * annotations, and inside Android Parcels through a hand-written Parcelable. writeToParcel and the
 * CREATOR's createFromParcel form a pair: the reader must take values in exactly the order and
 * shape the writer produced. Any field that is added, removed or moved must therefore change in
 * both places together.
 */
package com.ralvovio.couplet.data.apimodels

import android.os.Parcel
import android.os.Parcelable
import com.ralvovio.couplet.domain.model.Idea
import com.google.firebase.Timestamp
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchResponse(
    val id: String,
    val idea: Idea,
    @Json(name = "partner_response")
    val partnerResponse: String,
    @Json(name = "creation_date")
    val creationDate: com.google.firebase.Timestamp,
    val completed: Boolean,
    @Json(name = "completed_date")
    val completedDate: com.google.firebase.Timestamp?,
    @Json(name = "is_custom")
    val isCustom: Boolean?,
    @Json(name = "personal_message")
    val personalMessage: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchResponse> = object : Parcelable.Creator<MatchResponse> {
            // Reads in writeToParcel's order. The !! on id, partnerResponse and creationDate
            // throws a NullPointerException if the parcel held null there. Idea is read inline
            // from the same parcel with no class info, matching its inline write.
            override fun createFromParcel(parcel: Parcel): MatchResponse {
                return MatchResponse(
                    id = parcel.readString()!!,
                    idea = Idea.CREATOR.createFromParcel(parcel),
                    partnerResponse = parcel.readString()!!,
                    creationDate = parcel.readParcelable(MatchResponse::class.java.classLoader)!!,
                    completed = parcel.readInt() != 0,
                    completedDate = parcel.readParcelable(MatchResponse::class.java.classLoader),
                    // Presence flag, then the value itself when present
                    isCustom = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    personalMessage = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MatchResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        idea.writeToParcel(dest, flags)
        dest.writeString(partnerResponse)
        dest.writeParcelable(creationDate, flags)
        dest.writeInt(if (completed) 1 else 0)
        dest.writeParcelable(completedDate, flags)
        // The nullable flag takes one or two ints: null writes 0, false writes 1 then 0, and true
        // writes 1 then 1.
        dest.writeInt(if (isCustom == null) 0 else 1)
        isCustom?.let { dest.writeInt(if (it) 1 else 0) }
        dest.writeString(personalMessage)
    }
}
