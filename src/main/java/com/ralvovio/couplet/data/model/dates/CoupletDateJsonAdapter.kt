/*
 * Converts CoupletDate to and from a JSON object keyed by the snake_case names in options.
 * fromJson reads keys in any order into nullable locals, handing each value to a per-type adapter
 * taken from the Moshi instance at construction. It then builds the result with the normal
 * constructor or with a cached reflective defaults constructor, depending on whether message was
 * seen. toJson writes the same eight keys in a fixed order. The only mutable state is the cached
 * constructor reference.
 */
package com.ralvovio.couplet.data.model.dates

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CoupletDateJsonAdapter(moshi: Moshi) : JsonAdapter<CoupletDate>() {
  public override fun toString(): String = buildString {
      append("GeneratedJsonAdapter(").append("CoupletDate").append(')')
    }

  /**
   * Positions in this list are the branch numbers in fromJson's when, so reordering names requires
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "owner_id", "created_by_you",
      "match", "timestamp", "confirmed", "notify", "message")

  /**
   * Shared by id and owner_id; booleanAdapter below likewise serves created_by_you, confirmed and
   * notify.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "createdByYou")

  private val matchAdapter: JsonAdapter<DateMatchResponse> =
      moshi.adapter(DateMatchResponse::class.java, emptySet(), "match")

  private val timestampAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  /**
   * Separate from stringAdapter because its type is nullable, so a null result for message is
   * stored instead of becoming an error.
   */
  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Filled by the first fromJson call that lacks a message key and reused afterwards; volatile so
   * a value stored on one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<CoupletDate>? = null

  public override fun fromJson(reader: JsonReader): CoupletDate {
    var id: String? = null
    var ownerId: String? = null
    var createdByYou: Boolean? = null
    var match: DateMatchResponse? = null
    var timestamp: Long? = null
    var confirmed: Boolean? = null
    var notify: Boolean? = null
    var message: String? = null
    // Bit mask of parameters still needing their default: starts with all bits set (-1), and bit 7
    // (0x80), message's parameter position, is cleared once the message key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a required field throws here immediately; if a key repeats, the later
        // value replaces the earlier one.
        0 -> {
          // id is a non-null type, optimized out right after assignment
          id = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // ownerId is a non-null type, optimized out right after assignment
          ownerId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("ownerId", "owner_id", reader)
        }
        2 -> {
          // createdByYou is a non-null type, optimized out right after assignment
          createdByYou = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("createdByYou", "created_by_you", reader)
        }
        3 -> {
          // match is a non-null type, optimized out right after assignment
          match = matchAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("match", "match", reader)
        }
        4 -> {
          // timestamp is a non-null type, optimized out right after assignment
          timestamp = timestampAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("timestamp", "timestamp", reader)
        }
        5 -> {
          // confirmed is a non-null type, optimized out right after assignment
          confirmed = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("confirmed", "confirmed", reader)
        }
        6 -> {
          // notify is a non-null type, optimized out right after assignment
          notify = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("notify", "notify", reader)
        }
        7 -> {
          message = messageAdapter.fromJson(reader)
          // Example: -1 is 0xffffffff, and clearing 0x80 leaves 0xffffff7f, the value tested after
          // the loop; this happens even when message is JSON null.
          mask0 = mask0 and 0x80.inv()
        }
      }
    }
    reader.endObject()
    // Equal only when message was present, so every argument is known; required fields never seen
    // still throw missingProperty.
    if (mask0 == 0xffffff7f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CoupletDate(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          ownerId = ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
          createdByYou = createdByYou ?: throw Util.missingProperty("createdByYou", "created_by_you",
              reader),
          match = match ?: throw Util.missingProperty("match", "match", reader),
          timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
          confirmed = confirmed ?: throw Util.missingProperty("confirmed", "confirmed", reader),
          notify = notify ?: throw Util.missingProperty("notify", "notify", reader),
          message = message
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, which will apply the default values
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CoupletDate> = this.constructorRef ?:
          CoupletDate::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, DateMatchResponse::class.java,
          Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Receives mask0 plus a trailing null marker; with bit 7 still set, the Kotlin defaults
      // constructor ignores the passed message and applies its default of null.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          ownerId ?: throw Util.missingProperty("ownerId", "owner_id", reader),
          createdByYou ?: throw Util.missingProperty("createdByYou", "created_by_you", reader),
          match ?: throw Util.missingProperty("match", "match", reader),
          timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
          confirmed ?: throw Util.missingProperty("confirmed", "confirmed", reader),
          notify ?: throw Util.missingProperty("notify", "notify", reader),
          message,
          mask0,
          null
      )
    }
  }

  /**
   * Only non-null values are accepted; callers needing nulls must wrap this adapter with nullSafe,
   * as the exception text says.
   */
  public override fun toJson(writer: JsonWriter, value_: CoupletDate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("owner_id")
    stringAdapter.toJson(writer, value_.ownerId)
    writer.name("created_by_you")
    booleanAdapter.toJson(writer, value_.createdByYou)
    writer.name("match")
    matchAdapter.toJson(writer, value_.match)
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value_.timestamp)
    writer.name("confirmed")
    booleanAdapter.toJson(writer, value_.confirmed)
    writer.name("notify")
    booleanAdapter.toJson(writer, value_.notify)
    // The message name is always written with its possibly null value; whether a null shows in the
    // output depends on the writer's serializeNulls setting.
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
