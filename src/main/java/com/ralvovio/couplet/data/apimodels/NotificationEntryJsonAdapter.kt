/*
 * Converts NotificationEntry to and from JSON. fromJson gathers fields into nullable locals and
 * notes in mask0 whether payload appeared. It then builds the entry with the primary constructor,
 * or, when payload was absent, with the defaults constructor, looked up by reflection once and
 * kept in constructorRef. Missing or null id, type or timestamp throw.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationEntryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationEntry>() {
  /**
   * The index order here must match the when branches 0 to 3 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "payload",
      "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Payload is read through a nullable adapter, so a JSON null here is accepted, unlike the id or
   * type fields.
   */
  private val nullableNotificationPayloadAdapter: JsonAdapter<NotificationPayload?> =
      moshi.adapter(NotificationPayload::class.java, emptySet(), "payload")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  /**
   * Written by whichever call first needs the defaults constructor; two racing threads would both
   * store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<NotificationEntry>? = null

  override fun toString(): String = "GeneratedJsonAdapter(NotificationEntry)"

  override fun fromJson(reader: JsonReader): NotificationEntry {
    var id: String? = null
    var type: String? = null
    var payload: NotificationPayload? = null
    var timestamp: Long? = null
    // Bit 2 cleared means "payload" was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> {
          payload = nullableNotificationPayloadAdapter.fromJson(reader)
          // AND with 0xfffffffb clears only bit 2 (value 4), turning -1 into 0xfffffffb; an
          // explicit "payload": null clears it too.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Payload is the only parameter with a default, so this equality means every parameter was
    // supplied and the primary constructor suffices.
    if (mask0 == 0xfffffffb.toInt()) {
      return NotificationEntry(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        payload = payload,
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
      )
    } else {
      // Absent "payload" goes through the synthetic defaults constructor
      val localConstructor: Constructor<NotificationEntry> = this.constructorRef
          ?: NotificationEntry::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, NotificationPayload::class.java, Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // mask0 is still -1 here, so bit 2 tells the constructor to use payload's default, and the
      // null passed as payload is ignored; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        payload,
        timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: NotificationEntry?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("payload")
    // The nullable adapter lets a null payload be written without the NullPointerException the
    // non-null path raises.
    nullableNotificationPayloadAdapter.toJson(writer, value.payload)
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }
}
