/*
 * Converts between MatchesResponse and a JSON object whose only kept key is "matches". Each
 * element of the list is handed to the MatchResponse list adapter that Moshi supplies. Reading
 * fails if that key is null or absent, and writing emits exactly that one key.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MatchesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MatchesResponse>() {

    /**
     * selectName returns 0 when the current key is "matches" and -1 for any other key.
     */
    private val options = JsonReader.Options.of("matches")
    private val listOfMatchResponseAdapter: JsonAdapter<List<MatchResponse>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MatchResponse::class.java), emptySet(), "matches")

    override fun fromJson(reader: JsonReader): MatchesResponse? {
        // This stays null until the key is read, so null after the loop means the key never
        // appeared; a repeated key replaces the earlier list.
        var matches: List<MatchResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> matches = listOfMatchResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("matches", "matches", reader)
                -1 -> {
                    // For input like {"matches": [], "total": 3}, the unknown "total" name and its
                    // value are both consumed so the loop moves on; an empty array is still a
                    // valid result.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MatchesResponse(
            matches = matches ?: throw Util.missingProperty("matches", "matches", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MatchesResponse?) {
        // A null model cannot be written here; callers must use a nullSafe() wrapper.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("matches")
        listOfMatchResponseAdapter.toJson(writer, value_.matches)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MatchesResponse)"
}
