/*
 * Holds a category's display data and its ideas, and is made Parcelable by hand. writeToParcel
 * writes the fields in a fixed order and the Parcel constructor reads them back in that same
 * order, so the two must change together. Booleans travel as 1 or 0 ints. The ideas list travels
 * as a count followed by each idea in Idea's own parcel format.
 */
package com.ralvovio.couplet.ui.dashboard.adapter

import android.os.Parcel
import android.os.Parcelable
import com.ralvovio.couplet.domain.model.Idea

data class CategoryUIModel(
    val id: String,
    val title: String,
    val description: String,
    val localizedTitle: String?,
    val localizedDescription: String?,
    val isPremium: Boolean,
    val spiciness: Int,
    val imageSmall: Int,
    val imageBig: Int,
    val ideas: List<Idea>,
    val hasNewIdeas: Boolean
) : Parcelable {

    /**
     * A null id, title or description is read back as an empty string, while the localized fields
     * keep null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        List(parcel.readInt()) { Idea.CREATOR.createFromParcel(parcel) },
        parcel.readInt() == 1
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(localizedTitle)
        parcel.writeString(localizedDescription)
        // Read back with == 1, so any value other than 1 becomes false.
        parcel.writeInt(if (isPremium) 1 else 0)
        parcel.writeInt(spiciness)
        parcel.writeInt(imageSmall)
        parcel.writeInt(imageBig)
        // The count precedes the ideas so they can be read back one by one
        parcel.writeInt(ideas.size)
        ideas.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (hasNewIdeas) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CategoryUIModel> {
        override fun createFromParcel(parcel: Parcel): CategoryUIModel {
            return CategoryUIModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryUIModel?> {
            return arrayOfNulls(size)
        }
    }
}
