/*
 * Writes domain models into an Android Parcel and reads them back under Robolectric, comparing
 * each result with the value that was written. The values include nulls, nested lists and an
 * object nested inside an item.
 */
package com.ralvovio.couplet.domain

import android.os.Parcel
import com.ralvovio.couplet.data.apimodels.Card
import com.ralvovio.couplet.data.apimodels.CardDeck
import com.ralvovio.couplet.domain.model.SoloIdea
import com.ralvovio.couplet.domain.model.Wishlist
import com.ralvovio.couplet.domain.model.WishlistItem
import com.ralvovio.couplet.domain.model.WishlistWithItems
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelTest {
    @After fun tearDown() = stopKoin() // App.onCreate starts Koin for each test

    /**
     * Rewinds to position 0 between writing and reading, because reading starts where writing
     * stopped; the parcel is recycled once the value has been read.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test fun wishlistWithItemsAndCardDeckRoundTrip() {
        val idea = SoloIdea("i1", "Picnic", null, 2, true, "YES", listOf("w1"))
        // One item nests a SoloIdea and the other leaves it null, so both a present and an absent
        // nested value cross the parcel.
        val value = WishlistWithItems(
            Wishlist("w1", "u1", "Want to try", "star", null, 0, true, 1.5, 2),
            listOf(WishlistItem("u1", "i1", "w1", null, 3, null, idea), WishlistItem(null, "i2", "w1", "n", null, null, null)),
            7,
        )
        assertEquals(value, roundTrip({ value.writeToParcel(it, 0) }, WishlistWithItems::createFromParcel))
        // The second card is built with only two arguments, so its other fields take their
        // defaults.
        val deck = CardDeck("Warm up", listOf(Card("c1", "Hello", true), Card("c2", "Hi")), false, null)
        assertEquals(deck, roundTrip({ deck.writeToParcel(it, 0) }, CardDeck::createFromParcel))
    }
}
