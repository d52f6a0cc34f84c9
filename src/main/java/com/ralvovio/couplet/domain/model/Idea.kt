/*
 * Models an idea that Moshi decodes from snake_case JSON and that Android passes through a Parcel.
 * writeToParcel and Creator must keep the same six-field order, because reads map to fields by
 * position. CREATOR is the static field Android looks up to rebuild instances.
 */
package com.ralvovio.couplet.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Idea(
    val id: String,
    val title: String? = null,
    val description: String,
    @Json(name = "category_id")
    val categoryId: String,
    @Json(name = "localized_description")
    val translation: String?,
    @Json(name = "is_custom")
    val isCustom: Boolean = false
) : Parcelable {
    val ideaText: String
        get() {
            // Uses the localized translation when present, otherwise the base description.
            return translation ?: description
        }

    class Creator : Parcelable.Creator<Idea> {
        override fun createFromParcel(parcel: Parcel): Idea {
            // The !! reads assume id, description and categoryId were written non-null; any
            // nonzero int restores isCustom as true.
            return Idea(parcel.readString()!!, parcel.readString(), parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<Idea?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Idea> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.description)
        dest.writeString(this.categoryId)
        dest.writeString(this.translation)
        dest.writeInt(if (this.isCustom) 1 else 0)
    }
}
