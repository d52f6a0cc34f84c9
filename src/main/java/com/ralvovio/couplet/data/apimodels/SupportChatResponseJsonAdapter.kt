/*
 * Maps a SupportChatResponse to and from JSON using the keys user_id, messages and total_count.
 * The list is handled by the adapter Moshi resolves for List<SupportMessage>, so each element is
 * parsed by the adapter registered for SupportMessage. All three fields are required. fromJson
 * rejects an explicit null immediately and a missing key once the object is closed. toJson writes
 * the three keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi codegen adapter for [SupportChatResponse].
 */
class SupportChatResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SupportChatResponse>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is user_id, 1 is messages and
   * 2 is total_count.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "messages",
      "total_count")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val listOfSupportMessageAdapter: JsonAdapter<List<SupportMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SupportMessage::class.java),
      emptySet(), "messages")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "totalCount")

  override fun toString(): String = "GeneratedJsonAdapter(SupportChatResponse)"

  override fun fromJson(reader: JsonReader): SupportChatResponse {
    var userId: String? = null
    var messages: List<SupportMessage>? = null
    var totalCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "user_id", reader)
        // An empty array yields an empty list and passes. Only null or a missing messages key
        // fails.
        1 -> messages = listOfSupportMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "messages", "messages", reader)
        2 -> totalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalCount",
            "total_count", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // total_count is never compared with messages.size, so input with an empty messages array and
    // total_count 5 is accepted as is.
    return SupportChatResponse(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        messages = messages ?: throw Util.missingProperty("messages", "messages", reader),
        totalCount = totalCount ?: throw Util.missingProperty("totalCount", "total_count", reader)
    )
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SupportChatResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("messages")
    listOfSupportMessageAdapter.toJson(writer, value_.messages)
    writer.name("total_count")
    intAdapter.toJson(writer, value_.totalCount)
    writer.endObject()
  }
}
