/*
 * Converts CardDeck to and from a JSON object keyed deck_name, cards, is_premium and id, handing
 * each value to an adapter obtained from the supplied Moshi. fromJson gathers fields into nullable
 * locals while scanning keys in any order, then builds the deck only after the object closes.
 * toJson writes the four keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardDeckJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardDeck>() {
    /**
     * The position of each name in this list is the number matched in fromJson's when branches, so
     * reordering the names requires renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "deck_name",
        "cards",
        "is_premium",
        "id",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deckName")

    private val listOfCardAdapter: JsonAdapter<List<Card>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Card::class.java), emptySet(), "cards")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isPremium")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("CardDeck").append(')') }

    override fun fromJson(reader: JsonReader): CardDeck {
        var deckName: String? = null
        var cards: List<Card>? = null
        var isPremium: Boolean? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails here with unexpectedNull.
                    // This is separate from the missingProperty error raised at construction when
                    // the key never appears.
                    deckName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deckName",
                            "deck_name", reader)
                }
                1 -> {
                    cards = listOfCardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cards",
                            "cards", reader)
                }
                2 -> {
                    isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
                            "is_premium", reader)
                }
                3 -> {
                    // Unlike the other fields, both a JSON null and an absent key leave id null,
                    // and no exception is thrown.
                    id = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // If a key appears more than once, the last value read wins.
        return CardDeck(
            deckName = deckName ?: throw Util.missingProperty("deckName", "deck_name", reader),
           cards = cards ?: throw Util.missingProperty("cards", "cards", reader),
           isPremium = isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader),
           id = id,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CardDeck?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deck_name")
        stringAdapter.toJson(writer, value_.deckName)
        writer.name("cards")
        listOfCardAdapter.toJson(writer, value_.cards)
        writer.name("is_premium")
        booleanAdapter.toJson(writer, value_.isPremium)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
