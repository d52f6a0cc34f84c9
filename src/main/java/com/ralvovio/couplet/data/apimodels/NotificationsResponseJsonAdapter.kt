/*
 * Reads and writes NotificationsResponse as a JSON object with the keys messages, notifications
 * and hasPartner. fromJson clears one mask bit for each key it sees. Unless all three keys
 * appeared, it builds the object through a cached reflective defaults constructor, so absent keys
 * keep their declared defaults. toJson always writes all three keys.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messages", "notifications",
      "hasPartner")

  /**
   * Built once for List<NotificationEntry> and reused for both messages and notifications, since
   * the two share that type.
   */
  private val nullableListOfNotificationEntryAdapter: JsonAdapter<List<NotificationEntry>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, NotificationEntry::class.java),
      emptySet(), "messages")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasPartner")

  @Volatile
  private var constructorRef: Constructor<NotificationsResponse>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("NotificationsResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): NotificationsResponse {
    var messages: List<NotificationEntry>? = null
    var notifications: List<NotificationEntry>? = null
    var hasPartner: Boolean? = null
    // Bits 0 to 2 stand for messages, notifications and hasPartner; a bit still set after the loop
    // means that key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          messages = this.nullableListOfNotificationEntryAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          notifications = this.nullableListOfNotificationEntryAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          hasPartner = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        else -> mask0 = mask0
      }
    }
    reader.endObject()
    // 0xfffffff8 has only the low three bits cleared. Example: a body with just notifications
    // leaves bits 0 and 2 set, so mask0 is 0xfffffffd, the defaults path runs, and messages and
    // hasPartner take their defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      NotificationsResponse(
          messages = messages,
          notifications = notifications,
          hasPartner = hasPartner
      )
    } else {
      // The parameter types must follow the primary constructor's order, then the int mask and the
      // marker type; the result is cached in constructorRef for later calls.
      @Suppress("UNCHECKED_CAST") val constructorRef = this.constructorRef ?:
          NotificationsResponse::class.java.getDeclaredConstructor(
          List::class.java,
          List::class.java,
          Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        this.constructorRef = it
      }
      constructorRef.newInstance(
          messages,
          notifications,
          hasPartner,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages")
    this.nullableListOfNotificationEntryAdapter.toJson(writer, value_.messages)
    writer.name("notifications")
    this.nullableListOfNotificationEntryAdapter.toJson(writer, value_.notifications)
    writer.name("hasPartner")
    this.nullableBooleanAdapter.toJson(writer, value_.hasPartner)
    writer.endObject()
  }
}
