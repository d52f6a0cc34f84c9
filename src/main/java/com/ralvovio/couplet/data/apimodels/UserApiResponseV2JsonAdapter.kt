/*
 * Converts UserApiResponseV2 to and from JSON through Moshi, handing each field to a per-type
 * adapter, including a nullable adapter of this same type for the nested partner. fromJson accepts
 * keys in any order, keeps the values in locals, and builds the object once the JSON object ends.
 * A bit mask records whether partner was read; if it was not, the object is built through a
 * reflected default-argument constructor cached in constructorRef.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UserApiResponseV2JsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserApiResponseV2>() {
  /**
   * selectName returns positions in this list, so the when branches 0 to 6 must stay in the same
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "email", "is_premium",
      "cloud_message_registration_token", "gender", "partner")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPremium")

  private val nullableUserApiResponseV2Adapter: JsonAdapter<UserApiResponseV2?> =
      moshi.adapter(UserApiResponseV2::class.java, emptySet(), "partner")

  @Volatile
  private var constructorRef: Constructor<UserApiResponseV2>? = null

  /**
   * Capacity 39 is the exact length of GeneratedJsonAdapter(UserApiResponseV2): 21 + 17 + 1
   * characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UserApiResponseV2").append(')') }

  override fun fromJson(reader: JsonReader): UserApiResponseV2 {
    var id: String? = null
    var displayName: String? = null
    var email: String? = null
    var isPremium: Boolean? = null
    var cloudMessageRegistrationToken: String? = null
    var gender: String? = null
    var partner: UserApiResponseV2? = null
    // All bits set means every defaulted parameter still takes its default; a cleared bit means
    // the JSON supplied that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id fails here, while a missing id fails only when the object is built.
        0 -> {
          // id (java.lang.String) at [1]
          id = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // displayName (java.lang.String?) at [2]
          displayName = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          // email (java.lang.String?) at [3]
          email = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          // isPremium (java.lang.Boolean?) at [4]
          isPremium = nullableBooleanAdapter.fromJson(reader)
        }
        4 -> {
          // cloudMessageRegistrationToken (java.lang.String?) at [5]
          cloudMessageRegistrationToken = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          // gender (java.lang.String?) at [6]
          gender = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          // partner (com.ralvovio.couplet.data.apimodels.UserApiResponseV2?) at [7]
          partner = nullableUserApiResponseV2Adapter.fromJson(reader)
          // Clears bit 6 (value 64), the position of partner among the parameters: -1 and -65
          // gives -65, even for an explicit JSON null.
          mask0 = mask0 and -65
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only partner has a default, so -65 means the plain constructor can take every value as read.
    if (mask0 == -65) {
      return UserApiResponseV2(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        displayName = displayName,
        email = email,
        isPremium = isPremium,
        cloudMessageRegistrationToken = cloudMessageRegistrationToken,
        gender = gender,
        partner = partner
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The seven field types, then the Int mask and the marker type, match the constructor
        // Kotlin generates for default arguments.
        localConstructor = UserApiResponseV2::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Boolean::class.javaObjectType,
            String::class.java, String::class.java, UserApiResponseV2::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Cached so the reflective lookup can be skipped on later calls; @Volatile makes the
        // stored reference visible across threads.
        this.constructorRef = localConstructor
      }
      // With bit 6 still set, the constructor ignores the null partner passed here and uses its
      // default; the final null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          displayName,
          email,
          isPremium,
          cloudMessageRegistrationToken,
          gender,
          partner,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserApiResponseV2?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("is_premium")
    nullableBooleanAdapter.toJson(writer, value_.isPremium)
    writer.name("cloud_message_registration_token")
    nullableStringAdapter.toJson(writer, value_.cloudMessageRegistrationToken)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("partner")
    // Goes through an adapter for this same type, so a partner's own partner is written
    // recursively.
    nullableUserApiResponseV2Adapter.toJson(writer, value_.partner)
    writer.endObject()
  }
}
