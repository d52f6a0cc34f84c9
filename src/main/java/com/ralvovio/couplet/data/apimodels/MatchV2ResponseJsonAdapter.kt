/*
 * Converts MatchV2Response to and from JSON through Moshi, with one delegate adapter per property
 * type. fromJson reads keys in any order and matches them by index against the options table. It
 * keeps values in nullable locals and clears a bit in mask0 for each optional key it sees. When
 * the object ends, it calls the primary constructor if every optional key appeared, and otherwise
 * the cached default-argument constructor with the mask. toJson writes all thirteen keys in a
 * fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MatchV2ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MatchV2Response>() {
  /**
   * Positions here are the indices that selectName returns and that the when branches in fromJson
   * test, so reordering names without changing those branches stores values in the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "idea_id",
      "idea_text",
      "idea_text_translation",
      "spiciness",
      "user_response",
      "partner_response",
      "creation_date",
      "completed",
      "completed_date",
      "personal_message_you",
      "personal_message_partner",
      "is_custom"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "ideaTextTranslation")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "spiciness")

  /**
   * javaObjectType requests the boxed Double adapter so a JSON null can reach the property; the
   * boxed Boolean below works the same way.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "creationDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "completed")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCustom")

  /**
   * Caches the reflectively found constructor; volatile makes a value cached on one thread visible
   * to others, and at worst two threads each do the lookup once.
   */
  @Volatile
  private var constructorRef: Constructor<MatchV2Response>? = null

  override fun fromJson(reader: JsonReader): MatchV2Response {
    // A null local means the key has not been seen yet; required keys are checked only after the
    // whole object is read.
    var id: String? = null
    var ideaId: String? = null
    var ideaText: String? = null
    var ideaTextTranslation: String? = null
    var spiciness: Int? = null
    var userResponse: String? = null
    var partnerResponse: String? = null
    var creationDate: Double? = null
    var completed: Boolean? = null
    var completedDate: Double? = null
    var personalMessageYou: String? = null
    var personalMessagePartner: String? = null
    var isCustom: Boolean? = null
    // Starts with all 32 bits set. Bit n stands for constructor parameter n, and a set bit tells
    // the default-argument constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again, and its later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A required key given as JSON null fails here with unexpectedNull, while a required key
          // left out fails later with missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          ideaId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideaId",
              "idea_id", reader)
        }
        2 -> {
          ideaText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideaText",
              "idea_text", reader)
        }
        3 -> {
          ideaTextTranslation = nullableStringAdapter.fromJson(reader)
          // Clears bit 3, the position of ideaTextTranslation. An explicit JSON null clears it
          // too, so null is passed as a value instead of the default being used.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          spiciness = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spiciness",
              "spiciness", reader)
        }
        5 -> {
          userResponse = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userResponse",
              "user_response", reader)
        }
        6 -> {
          partnerResponse = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("partnerResponse", "partner_response", reader)
        }
        7 -> {
          creationDate = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          completed = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("completed", "completed", reader)
        }
        9 -> {
          completedDate = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          personalMessageYou = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          personalMessagePartner = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          isCustom = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffe177 is all bits except 3, 7, 9, 10, 11 and 12, which are 0x1e88 together, so it means
    // every optional key appeared. If only creation_date is missing, bit 7 stays set, mask0 is
    // 0xffffe1f7 and decoding takes the reflective path.
    if (mask0 == 0xffffe177.toInt()) {
      // Optimized call for full data with no defaults
      return MatchV2Response(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          ideaId = ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
          ideaText = ideaText ?: throw Util.missingProperty("ideaText", "idea_text", reader),
          ideaTextTranslation = ideaTextTranslation,
          spiciness = spiciness ?: throw Util.missingProperty("spiciness", "spiciness", reader),
          userResponse = userResponse ?:
              throw Util.missingProperty("userResponse", "user_response", reader),
          partnerResponse = partnerResponse ?:
              throw Util.missingProperty("partnerResponse", "partner_response", reader),
          creationDate = creationDate,
          completed = completed ?: throw Util.missingProperty("completed", "completed", reader),
          completedDate = completedDate,
          personalMessageYou = personalMessageYou,
          personalMessagePartner = personalMessagePartner,
          isCustom = isCustom
      )
    }
    // Parameters are the thirteen properties, then the int mask, then the marker. Primitive types
    // match non-null properties and boxed types match nullable ones, so property changes in the
    // data class must be mirrored here.
    val localConstructor: Constructor<MatchV2Response> = this.constructorRef ?:
        MatchV2Response::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        String::class.java, String::class.java, Double::class.javaObjectType,
        Boolean::class.javaPrimitiveType, Double::class.javaObjectType, String::class.java,
        String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required values are checked again here, so a missing required key throws before the
    // constructor runs; the trailing null fills the marker slot.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        ideaId ?: throw Util.missingProperty("ideaId", "idea_id", reader),
        ideaText ?: throw Util.missingProperty("ideaText", "idea_text", reader),
        ideaTextTranslation,
        spiciness ?: throw Util.missingProperty("spiciness", "spiciness", reader),
        userResponse ?: throw Util.missingProperty("userResponse", "user_response", reader),
        partnerResponse ?: throw Util.missingProperty("partnerResponse", "partner_response",
            reader),
        creationDate,
        completed ?: throw Util.missingProperty("completed", "completed", reader),
        completedDate,
        personalMessageYou,
        personalMessagePartner,
        isCustom,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected before anything is written, so callers that need null support must
   * wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: MatchV2Response?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is named even when its value is null; whether the null entry appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("idea_id")
    stringAdapter.toJson(writer, value_.ideaId)
    writer.name("idea_text")
    stringAdapter.toJson(writer, value_.ideaText)
    writer.name("idea_text_translation")
    nullableStringAdapter.toJson(writer, value_.ideaTextTranslation)
    writer.name("spiciness")
    intAdapter.toJson(writer, value_.spiciness)
    writer.name("user_response")
    stringAdapter.toJson(writer, value_.userResponse)
    writer.name("partner_response")
    stringAdapter.toJson(writer, value_.partnerResponse)
    writer.name("creation_date")
    nullableDoubleAdapter.toJson(writer, value_.creationDate)
    writer.name("completed")
    booleanAdapter.toJson(writer, value_.completed)
    writer.name("completed_date")
    nullableDoubleAdapter.toJson(writer, value_.completedDate)
    writer.name("personal_message_you")
    nullableStringAdapter.toJson(writer, value_.personalMessageYou)
    writer.name("personal_message_partner")
    nullableStringAdapter.toJson(writer, value_.personalMessagePartner)
    writer.name("is_custom")
    nullableBooleanAdapter.toJson(writer, value_.isCustom)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the result: 21 characters for the prefix with its parenthesis, 15
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MatchV2Response").append(')')
    }
}
