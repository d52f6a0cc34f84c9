/*
 * Defines a card as the API returns it. Moshi reads it with is_favourite defaulting to false, and
 * it is written to and read from a Parcel by hand.
 */
package com.ralvovio.couplet.data.apimodels

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Card(
    val id: String,
    val text: String,
    @Json(name = "is_favourite") val isFavourite: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them; the boolean travels as an int,
     * where any non-zero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        parcel.writeInt(if (isFavourite) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Card> {
        override fun createFromParcel(parcel: Parcel): Card = Card(parcel)

        override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
    }
}
