/*
 * Converts PaymentConfirmationResponse to and from JSON, treating success as required and message
 * as optional with a default. fromJson rejects a null or missing success. It uses the direct
 * constructor only when message was present and the cached reflective defaults constructor
 * otherwise.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentConfirmationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentConfirmationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<PaymentConfirmationResponse>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("PaymentConfirmationResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentConfirmationResponse {
    var success: Boolean? = null
    var message: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null result here is reported as an unexpected null for success, since that property
          // has no default to fall back on.
          success = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
        }
        1 -> {
          message = this.nullableStringAdapter.fromJson(reader)
          // message is the only parameter with a default, so mask0 is set straight to its final
          // value with bit 1 cleared. The bit 0 of success stays set, but success has no default.
          mask0 = 0xfffffffd.toInt()
        }
        else -> mask0 = mask0
      }
    }
    reader.endObject()
    // Example: {"success":true} leaves mask0 at -1, so the defaults path runs and message takes
    // its declared default; adding a message key selects the direct constructor instead.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PaymentConfirmationResponse(
          success = success ?: throw Util.missingProperty("success", "success", reader),
          message = message
      )
    } else {
      @Suppress("UNCHECKED_CAST") val constructorRef = this.constructorRef ?:
          PaymentConfirmationResponse::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        this.constructorRef = it
      }
      // Both paths check for an absent success before construction, so a body without it fails
      // with a missing-property error instead of passing null to the primitive parameter.
      constructorRef.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          message,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PaymentConfirmationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    this.booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    this.nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
