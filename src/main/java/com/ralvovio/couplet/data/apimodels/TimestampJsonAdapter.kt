/*
 * Converts between Firestore Timestamps and a two-field JSON object. _seconds is required,
 * _nanoseconds defaults to 0 when absent, and any other key is skipped.
 */
package com.ralvovio.couplet.data.apimodels

import com.google.firebase.Timestamp
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * Reads and writes a Firestore [Timestamp] in the form a Firebase backend serialises it:
 * `{"_seconds": 1700000000, "_nanoseconds": 0}`. Added to the Moshi builder for [MatchResponse].
 */
class TimestampJsonAdapter : JsonAdapter<Timestamp>() {
    private val options = JsonReader.Options.of("_seconds", "_nanoseconds")

    /**
     * For {"_seconds": 5}, gives Timestamp(5, 0); for {"_nanoseconds": 3} alone, it throws a
     * missing-property error.
     */
    override fun fromJson(reader: JsonReader): Timestamp {
        var seconds: Long? = null
        var nanoseconds = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> seconds = reader.nextLong()
                1 -> nanoseconds = reader.nextInt()
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Timestamp(seconds ?: throw Util.missingProperty("seconds", "_seconds", reader), nanoseconds)
    }

    override fun toJson(writer: JsonWriter, value: Timestamp?) {
        // A null Timestamp is written as JSON null rather than throwing.
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("_seconds").value(value.seconds)
        // nanoseconds is an Int, so it is widened to Long for the writer's value overload.
        writer.name("_nanoseconds").value(value.nanoseconds.toLong())
        writer.endObject()
    }
}
