package com.ralvovio.couplet.domain.model

import android.os.Parcel
import android.os.Parcelable

data class WishlistWithItems(
    val wishlist: Wishlist,
    val items: List<WishlistItem>,
    val itemCount: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // writeParcelable also stores the class name, which readParcelable later resolves with
            // Wishlist's class loader.
            writeParcelable(wishlist, flags)
            // This is the list size, not itemCount; the reader loops on it before reading the real
            // itemCount.
            writeInt(items.size)
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                iterator.next().writeToParcel(this, flags)
            }
            writeInt(itemCount)
        }
    }

    companion object CREATOR : Parcelable.Creator<WishlistWithItems> {
        override fun createFromParcel(parcel: Parcel): WishlistWithItems {
            val wishlist = parcel.readParcelable<Wishlist>(Wishlist::class.java.classLoader)!!
            val itemCount = parcel.readInt()
            val items = mutableListOf<WishlistItem>().apply {
                repeat (itemCount) {
                    add(WishlistItem.CREATOR.createFromParcel(parcel))
                }
            }

            return WishlistWithItems(
                wishlist = wishlist,
                items = items,
                itemCount = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WishlistWithItems?> {
            return arrayOfNulls(size)
        }
    }

}
