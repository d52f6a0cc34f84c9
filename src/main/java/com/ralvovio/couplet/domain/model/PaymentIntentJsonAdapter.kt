/*
 * Converts PaymentIntent to and from a JSON object with the keys client_secret and
 * payment_intent_id, reading and writing both through one String adapter obtained from Moshi.
 * fromJson walks the object's fields and skips unknown keys. It builds the result only after
 * endObject, once both values are present. toJson always writes the two fields in the same fixed
 * order.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentIntentJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentIntent>() {
    /**
     * selectName returns an index into this list, so the 0 and 1 branches below rely on this exact
     * key order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("client_secret", "payment_intent_id")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clientSecret")

    override fun toString(): String =
        buildString(35) { append("GeneratedJsonAdapter(").append("PaymentIntent").append(')') }

    override fun fromJson(reader: JsonReader): PaymentIntent {
        reader.beginObject()
        var clientSecret: String? = null
        var paymentIntentId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null under a known key fails right away with unexpectedNull, which is
                    // reported separately from an absent key.
                    clientSecret = this.stringAdapter.fromJson(reader)
                    if (clientSecret == null) {
                        throw Util.unexpectedNull("clientSecret", "client_secret", reader)
                    }
                }
                1 -> {
                    paymentIntentId = this.stringAdapter.fromJson(reader)
                    if (paymentIntentId == null) {
                        throw Util.unexpectedNull("paymentIntentId", "payment_intent_id", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Absent keys are checked only after endObject, so {"client_secret":"x"} consumes the
        // whole object and then fails with missingProperty for payment_intent_id.
        if (clientSecret == null) {
            throw Util.missingProperty("clientSecret", "client_secret", reader)
        }
        if (paymentIntentId != null) {
            return PaymentIntent(clientSecret, paymentIntentId)
        }
        throw Util.missingProperty("paymentIntentId", "payment_intent_id", reader)
    }

    override fun toJson(writer: JsonWriter, value_: PaymentIntent?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("client_secret")
        this.stringAdapter.toJson(writer, value_.clientSecret)
        writer.name("payment_intent_id")
        this.stringAdapter.toJson(writer, value_.paymentIntentId)
        writer.endObject()
    }
}
