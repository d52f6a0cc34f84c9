/*
 * Converts a SendIdeaRequest to and from a JSON object with snake_case keys, using adapters
 * obtained from the Moshi instance once in the constructor and reused on every call. fromJson
 * reads keys in any order into local nullable holders, matched by their index in options, and then
 * builds the request. The four required fields (idea id, description, user id and user response)
 * fail when they are absent or explicitly null, while the two tokens and the partner id and name
 * may be missing or null. toJson writes all eight keys in one fixed order.
 */
package com.ralvovio.couplet.domain.request

import com.ralvovio.couplet.domain.model.UserResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SendIdeaRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SendIdeaRequest>() {
  /**
   * selectName returns a position in this list, so the order here must match the branch numbers 0
   * to 7 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("idea_id", "idea_description",
      "user_id", "user_response", "user_registration_token", "partner_registration_token",
      "partner_id", "partner_name")

  /**
   * One adapter serves idea_id, idea_description and user_id, and fromJson rejects a null result
   * from it for each of those keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ideaId")

  private val userResponseAdapter: JsonAdapter<UserResponse> =
      moshi.adapter(UserResponse::class.java, emptySet(), "userResponse")

  /**
   * The four optional fields keep its result as it is, so a JSON null leaves the field null
   * instead of raising an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userRegistrationToken")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SendIdeaRequest").append(')') }

  /**
   * Duplicate keys overwrite the earlier value, so the last one wins. For example,
   * {"idea_id":"a","idea_description":"b","user_id":"c","user_response":{…},"x":1} skips "x" and
   * leaves the tokens and partner fields null.
   */
  override fun fromJson(reader: JsonReader): SendIdeaRequest {
    var ideaId: String? = null
    var ideaDescription: String? = null
    var userId: String? = null
    var userResponse: UserResponse? = null
    var userRegistrationToken: String? = null
    var partnerRegistrationToken: String? = null
    var partnerId: String? = null
    var partnerName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null here raises unexpectedNull, which is a different error from the
        // missingProperty raised later for an absent key.
        0 -> ideaId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ideaId", "idea_id", reader)
        1 -> ideaDescription = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ideaDescription", "idea_description", reader)
        2 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
            reader)
        3 -> userResponse = userResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("userResponse", "user_response", reader)
        4 -> userRegistrationToken = nullableStringAdapter.fromJson(reader)
        5 -> partnerRegistrationToken = nullableStringAdapter.fromJson(reader)
        6 -> partnerId = nullableStringAdapter.fromJson(reader)
        7 -> partnerName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed as well; otherwise the next selectName would try to read
          // the skipped value as a name.
          reader.skipValue()
        }
      }
    }
    // This consumes the closing brace before the required fields are checked.
    reader.endObject()
    // Any required key that never appeared makes its missingProperty throw here.
    return SendIdeaRequest(
        ideaId = ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
        ideaDescription = ideaDescription ?: throw Util.missingProperty("ideaDescription",
            "idea_description", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        userResponse = userResponse ?: throw Util.missingProperty("userResponse", "user_response",
            reader),
        userRegistrationToken = userRegistrationToken,
        partnerRegistrationToken = partnerRegistrationToken,
        partnerId = partnerId,
        partnerName = partnerName
    )
  }

  /**
   * A null value cannot be written directly; callers must use the nullSafe() wrapper for that.
   */
  override fun toJson(writer: JsonWriter, value: SendIdeaRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("idea_id")
    stringAdapter.toJson(writer, value.ideaId)
    writer.name("idea_description")
    stringAdapter.toJson(writer, value.ideaDescription)
    writer.name("user_id")
    stringAdapter.toJson(writer, value.userId)
    writer.name("user_response")
    userResponseAdapter.toJson(writer, value.userResponse)
    writer.name("user_registration_token")
    nullableStringAdapter.toJson(writer, value.userRegistrationToken)
    writer.name("partner_registration_token")
    nullableStringAdapter.toJson(writer, value.partnerRegistrationToken)
    writer.name("partner_id")
    nullableStringAdapter.toJson(writer, value.partnerId)
    writer.name("partner_name")
    nullableStringAdapter.toJson(writer, value.partnerName)
    writer.endObject()
  }
}
