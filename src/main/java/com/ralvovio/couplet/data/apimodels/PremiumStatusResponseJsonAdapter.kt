/*
 * Reads and writes PremiumStatusResponse as a JSON object with is_premium and user_id. fromJson
 * collects each known key into a nullable local and skips others, and only after endObject does it
 * check that both arrived. toJson always writes both keys, in that order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PremiumStatusResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PremiumStatusResponse>() {
    /**
     * selectName returns 0 for is_premium, 1 for user_id and -1 for any other key, matching the
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_premium", "user_id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isPremium")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): PremiumStatusResponse {
        var isPremium: Boolean? = null
        var userId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Nullable locals let the loop tell an absent key from a present one, and a null
                // value fails here, reporting the reader's path.
                0 -> isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium", "is_premium", reader)

                1 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys may arrive in any order. For input {"user_id":"a"}, isPremium is still null, so
        // construction stops with a missing-property error for is_premium.
        return PremiumStatusResponse(
            isPremium = isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PremiumStatusResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_premium")
        booleanAdapter.toJson(writer, value.isPremium)
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.endObject()
    }

    /**
     * The capacity 43 is 21 + 21 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("PremiumStatusResponse").append(')') }
}
