/*
 * Converts RecommendedProduct to and from a JSON object with the string keys title, description,
 * image_url and product_url, using Moshi. fromJson accepts the keys in any order, collects them
 * into local nullable variables, skips keys it does not know, and throws when a value is JSON null
 * or a key is absent. toJson always writes all four keys in a fixed order. Both directions share
 * one String adapter.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendedProductJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendedProduct>() {

    /**
     * The indexes 0 to 3 that selectName returns follow this key order, so the when branches below
     * depend on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "description", "image_url", "product_url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): RecommendedProduct {
        var title: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var productUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)

                1 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)

                2 -> imageUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageUrl", "image_url", reader)

                3 -> productUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("productUrl", "product_url", reader)

                -1 -> {
                    // For an unknown name such as "price", selectName returns -1 without consuming
                    // it, so the name must be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing-key checks run only after the whole object has been read, so any one of the four
        // absent keys fails here.
        return RecommendedProduct(
            title = title
                ?: throw Util.missingProperty("title", "title", reader),
            description = description
                ?: throw Util.missingProperty("description", "description", reader),
            imageUrl = imageUrl
                ?: throw Util.missingProperty("imageUrl", "image_url", reader),
            productUrl = productUrl
                ?: throw Util.missingProperty("productUrl", "product_url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RecommendedProduct?) {
        // A null product cannot be written unless the adapter is wrapped with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("product_url")
        stringAdapter.toJson(writer, value.productUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RecommendedProduct").append(')')
    }
}
