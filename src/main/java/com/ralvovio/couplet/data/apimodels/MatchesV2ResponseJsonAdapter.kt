/*
 * Reads and writes MatchesV2Response as a JSON object with a single "matches" array. Each
 * MatchV2Response element goes through a list adapter taken from the Moshi instance passed in.
 * fromJson scans every key and keeps only "matches", throwing a JsonDataException when it is null
 * or missing. toJson writes the same one-key shape back.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MatchesV2ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MatchesV2Response>() {

    private val options = JsonReader.Options.of("matches")
    /**
     * Built once per adapter with no qualifier annotations, and reused for both reading and
     * writing.
     */
    private val listOfMatchV2ResponseAdapter: JsonAdapter<List<MatchV2Response>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MatchV2Response::class.java), emptySet(), "matches")

    override fun fromJson(reader: JsonReader): MatchesV2Response? {
        var matches: List<MatchV2Response>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, because the model's list is non-null.
                0 -> matches = listOfMatchV2ResponseAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("matches", "matches", reader)
                -1 -> {
                    // Both the name and the value must be skipped; skipping only the value would
                    // leave the reader on a name token.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the missing-key check, so an object like {} fails
        // only after it has been fully read.
        reader.endObject()
        return MatchesV2Response(
            matches = matches ?: throw Util.missingProperty("matches", "matches", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MatchesV2Response?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("matches")
        listOfMatchV2ResponseAdapter.toJson(writer, value_.matches)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MatchesV2Response)"
}
