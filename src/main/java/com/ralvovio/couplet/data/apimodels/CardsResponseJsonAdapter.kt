/*
 * Converts CardsResponse to and from a JSON object holding categories and favorites arrays, each
 * handled by a list adapter built from the supplied Moshi. fromJson accepts keys in any order,
 * ignores unknown ones, and builds the response after the object ends. toJson writes categories
 * first, then favorites.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CardsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardsResponse>() {
    private val options = JsonReader.Options.of(
        "categories",
        "favorites",
    )

    /**
     * Element decoding is delegated to whatever adapter Moshi resolves for CardCategory.
     */
    private val listOfCardCategoryAdapter: JsonAdapter<List<CardCategory>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CardCategory::class.java), emptySet(),
            "categories")

    private val listOfCardAdapter: JsonAdapter<List<Card>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Card::class.java), emptySet(), "favorites")

    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("CardsResponse").append(')') }

    override fun fromJson(reader: JsonReader): CardsResponse {
        var categories: List<CardCategory>? = null
        var favorites: List<Card>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A literal null array is rejected immediately, while an empty array is
                    // accepted and yields an empty list.
                    categories = listOfCardCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories",
                            "categories", reader)
                }
                1 -> {
                    favorites = listOfCardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favorites",
                            "favorites", reader)
                }
            }
        }
        reader.endObject()
        // Both lists are required: a missing key raises missingProperty only after the whole
        // object has been consumed.
        return CardsResponse(
            categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
           favorites = favorites ?: throw Util.missingProperty("favorites", "favorites", reader),
        )
    }

    /**
     * Null input throws rather than writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: CardsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfCardCategoryAdapter.toJson(writer, value_.categories)
        writer.name("favorites")
        listOfCardAdapter.toJson(writer, value_.favorites)
        writer.endObject()
    }
}
