/*
 * Converts User objects to and from JSON with Moshi, using per-type adapters obtained once at
 * construction. Reading gathers the nine known properties into locals while a bit mask records
 * which defaulted ones appeared. It then builds the User through the plain constructor, or through
 * a defaults constructor that is found by reflection and cached. Writing emits all nine properties
 * in a fixed order.
 */
package com.ralvovio.couplet.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  /**
   * selectName returns an index into this list, so the order must match the when branches in
   * fromJson; reordering would send values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "userId",
    "email",
    "name",
    "password",
    "pairedPartner",
    "isPremium",
    "cloudMessageRegistrationToken",
    "gender",
    "showPublic",
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "pairedPartner")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPremium")

  @Volatile
  private var constructorRef: Constructor<User>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')')
  }

  override fun fromJson(reader: JsonReader): User {
    var userId: String? = null
    var email: String? = null
    var name: String? = null
    var password: String? = null
    var pairedPartner: User? = null
    // Booleans start as false so the !! below cannot fail; when the key is absent, the defaults
    // constructor ignores this value.
    var isPremium: Boolean? = false
    var cloudMessageRegistrationToken: String? = null
    var gender: String? = null
    var showPublic: Boolean? = false
    // Starts with every bit set; reading a defaulted property clears its bit, and any bit still
    // set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Names not in options yield -1 and are skipped along with their values, so extra JSON
      // fields don't fail parsing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // userId has no mask bit because it has no default: a JSON null throws here, and an absent
        // key throws missingProperty when the User is built.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          password = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          pairedPartner = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
              "isPremium", reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          cloudMessageRegistrationToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          gender = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          showPublic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showPublic",
              "showPublic", reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        else -> {
        }
      }
    }
    // For example, JSON lacking only gender keeps bit 7 set, giving 0xFFFFFE83, so the reflective
    // branch runs and the declared default for gender applies.
    reader.endObject()
    // Bits 2-8 mark the seven defaulted parameters; each present property clears its bit, so all seven
    // present leaves 0xFFFFFE03 and the plain constructor can be used.
    if (mask0 == 0xFFFFFE03.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return User(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        email = email,
        name = name,
        password = password,
        pairedPartner = pairedPartner,
        isPremium = isPremium!!,
        cloudMessageRegistrationToken = cloudMessageRegistrationToken,
        gender = gender,
        showPublic = showPublic!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (unless it's the first time, we have
      // a cached reference to it)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<User> = this.constructorRef ?:
          User::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, User::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caching skips getDeclaredConstructor on later reads of incomplete objects.
        this.constructorRef = it
      }
      // Arguments whose mask bit is still set are replaced by declared defaults; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          userId ?: throw Util.missingProperty("userId", "userId", reader),
          email,
          name,
          password,
          pairedPartner,
          isPremium,
          cloudMessageRegistrationToken,
          gender,
          showPublic,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nullable properties are passed to their adapters even when null, and pairedPartner nests
    // through nullableUserAdapter.
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value_.password)
    writer.name("pairedPartner")
    nullableUserAdapter.toJson(writer, value_.pairedPartner)
    writer.name("isPremium")
    booleanAdapter.toJson(writer, value_.isPremium)
    writer.name("cloudMessageRegistrationToken")
    nullableStringAdapter.toJson(writer, value_.cloudMessageRegistrationToken)
    writer.name("gender")
    nullableStringAdapter.toJson(writer, value_.gender)
    writer.name("showPublic")
    booleanAdapter.toJson(writer, value_.showPublic)
    writer.endObject()
  }
}
