/*
 * Converts NotificationPayload objects to and from JSON objects with twelve snake_case keys. Each
 * key is read and written through one of three nullable Moshi adapters, for strings, booleans and
 * ints. fromJson records in a bit mask which keys were present. It uses that mask to choose
 * between the public constructor and a reflective defaults constructor, which is cached in a
 * shared volatile field. toJson writes every key in a fixed order, whatever was present when the
 * object was read.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationPayloadJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationPayload>() {
  /**
   * The position of each name in this list is what selectName returns. The same index picks the
   * when branch in fromJson and the mask bit cleared there, so reordering names without updating
   * both breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("partner_name",
      "emotion",
      "sent_by_partner",
      "image_url",
      "caption",
      "match_id",
      "idea_id",
      "idea_description",
      "spiciness",
      "has_personal_message",
      "date_id",
      "partner_email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "partnerName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "sentByPartner")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "spiciness")

  /**
   * Filled on first use of the defaults path. Concurrent first calls may each look the constructor
   * up and store it, and each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<NotificationPayload>? = null

  /**
   * A capacity of 41 is exactly the length of the resulting string.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NotificationPayload").append(')')
  }

  override fun fromJson(reader: JsonReader): NotificationPayload {
    var partnerName: String? = null
    var emotion: String? = null
    var sentByPartner: Boolean? = null
    var imageUrl: String? = null
    var caption: String? = null
    var matchId: String? = null
    var ideaId: String? = null
    var ideaDescription: String? = null
    var spiciness: Int? = null
    var hasPersonalMessage: Boolean? = null
    var dateId: String? = null
    var partnerEmail: String? = null
    // Starts with all 32 bits set, and each key read clears its own bit. A bit still set among the
    // low twelve marks a parameter that was absent and should take its declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys are consumed together with their values, so the reader ends up at the
          // next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so the property becomes null rather than
          // its default. A repeated key overwrites the earlier value.
          partnerName = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          emotion = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          sentByPartner = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          imageUrl = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          caption = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          matchId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          ideaId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          ideaDescription = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          spiciness = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          hasPersonalMessage = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          dateId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          partnerEmail = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        else -> mask0 = mask0
      }
    }
    reader.endObject()
    // This is equal only when all twelve low bits are cleared, meaning every key appeared, so no
    // defaults are needed and the ordinary constructor is called.
    return if (mask0 == 0xfffff000.toInt()) {
      NotificationPayload(
          partnerName = partnerName,
          emotion = emotion,
          sentByPartner = sentByPartner,
          imageUrl = imageUrl,
          caption = caption,
          matchId = matchId,
          ideaId = ideaId,
          ideaDescription = ideaDescription,
          spiciness = spiciness,
          hasPersonalMessage = hasPersonalMessage,
          dateId = dateId,
          partnerEmail = partnerEmail
      )
    } else {
      // The parameter types must follow NotificationPayload's primary constructor in order, then
      // the int mask and the marker type; otherwise the lookup throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST") val constructorRef = this.constructorRef ?:
          NotificationPayload::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Boolean::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Boolean::class.javaObjectType,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        this.constructorRef = it
      }
      // Example: a body with only emotion and caption clears bits 1 and 4, giving mask0
      // 0xffffffed. The other ten parameters then take their declared defaults, and the nulls
      // passed for them are ignored.
      constructorRef.newInstance(
          partnerName,
          emotion,
          sentByPartner,
          imageUrl,
          caption,
          matchId,
          ideaId,
          ideaDescription,
          spiciness,
          hasPersonalMessage,
          dateId,
          partnerEmail,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All twelve names are written on every call, including those whose value is null; whether
    // null entries appear in the output is left to the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("partner_name")
    this.nullableStringAdapter.toJson(writer, value_.partnerName)
    writer.name("emotion")
    this.nullableStringAdapter.toJson(writer, value_.emotion)
    writer.name("sent_by_partner")
    this.nullableBooleanAdapter.toJson(writer, value_.sentByPartner)
    writer.name("image_url")
    this.nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("caption")
    this.nullableStringAdapter.toJson(writer, value_.caption)
    writer.name("match_id")
    this.nullableStringAdapter.toJson(writer, value_.matchId)
    writer.name("idea_id")
    this.nullableStringAdapter.toJson(writer, value_.ideaId)
    writer.name("idea_description")
    this.nullableStringAdapter.toJson(writer, value_.ideaDescription)
    writer.name("spiciness")
    this.nullableIntAdapter.toJson(writer, value_.spiciness)
    writer.name("has_personal_message")
    this.nullableBooleanAdapter.toJson(writer, value_.hasPersonalMessage)
    writer.name("date_id")
    this.nullableStringAdapter.toJson(writer, value_.dateId)
    writer.name("partner_email")
    this.nullableStringAdapter.toJson(writer, value_.partnerEmail)
    writer.endObject()
  }
}
