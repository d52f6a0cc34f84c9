/*
 * Holds a named deck of cards with a premium flag and an optional id. It can be read from JSON
 * through Moshi's generated adapter and passed between Android components as a Parcelable. The
 * parcel constructor reads the fields in the order writeToParcel writes them: name, card count and
 * cards, premium flag as an int, then id.
 */
package com.ralvovio.couplet.data.apimodels

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardDeck(
    @Json(name = "deck_name") val deckName: String,
    val cards: List<Card>,
    @Json(name = "is_premium") val isPremium: Boolean,
    val id: String?
) : Parcelable {
    /**
     * readString()!! throws if a null name was written. Each card is rebuilt through Card.CREATOR,
     * matching the count-then-cards layout, so any change to the write order must be mirrored
     * here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        List(parcel.readInt()) { Card.CREATOR.createFromParcel(parcel) },
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deckName)
        // Card count followed by each card, without per-element null markers
        parcel.writeInt(cards.size)
        for (card in cards) {
            card.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isPremium) 1 else 0)
        parcel.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CardDeck> {
        override fun createFromParcel(parcel: Parcel): CardDeck {
            return CardDeck(parcel)
        }

        override fun newArray(size: Int): Array<CardDeck?> {
            return arrayOfNulls(size)
        }
    }
}
