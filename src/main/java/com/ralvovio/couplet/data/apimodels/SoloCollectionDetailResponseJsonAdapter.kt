/*
 * Converts SoloCollectionDetailResponse to and from JSON objects through Moshi. Each field type is
 * handled by a delegate adapter that is built once from the Moshi instance and shared by every
 * field of that type. fromJson matches keys against options and collects values in nullable
 * locals. It records in a bitmask whether "new" and "is_premium" appeared, then builds the object
 * with either the plain constructor or a cached defaults constructor. toJson writes all eleven
 * keys in a fixed order.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SoloCollectionDetailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SoloCollectionDetailResponse>() {
  /**
   * The order here must match the when branches in fromJson, because selectName returns the
   * position of the matched name in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description",
      "icon", "idea_ids", "ideas", "new", "total_ideas", "unvoted_ideas", "voted_idea_ids",
      "is_premium")

  /**
   * Serves both id and title; a null result is rejected in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  /**
   * Shared by idea_ids and voted_idea_ids, which both keep JSON null as null.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ideaIds")

  private val listOfSoloIdeaResponseAdapter: JsonAdapter<List<SoloIdeaResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SoloIdeaResponse::class.java),
      emptySet(), "ideas")

  /**
   * Shared by "new" and "is_premium"; intAdapter below is likewise shared by total_ideas and
   * unvoted_ideas.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isNew")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "totalIdeas")

  /**
   * Caches the reflective constructor lookup. Volatile makes a stored reference visible to other
   * threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SoloCollectionDetailResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SoloCollectionDetailResponse)"

  override fun fromJson(reader: JsonReader): SoloCollectionDetailResponse {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var icon: String? = null
    var ideaIds: List<String>? = null
    var ideas: List<SoloIdeaResponse>? = null
    // isNew and isPremium start as false placeholders. When the key is absent, its mask bit stays
    // set, so the defaults constructor applies the declared default instead.
    var isNew: Boolean? = false
    var totalIdeas: Int? = null
    var unvotedIdeas: Int? = null
    var votedIdeaIds: List<String>? = null
    var isPremium: Boolean? = false
    // Bit n set means constructor parameter n takes its default. The mask starts at -1 with all
    // bits set, and only bit 6 (isNew) and bit 10 (isPremium) are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Names not in options give -1, and skipping both name and value lets unknown keys pass
          // without error.
          reader.skipName()
          reader.skipValue()
        }
        0 ->
            {
              // A required field given an explicit JSON null fails here, and the error names both
              // the Kotlin and the JSON name.
              id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // Nullable fields accept JSON null and stay null when the key is absent.
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> icon = nullableStringAdapter.fromJson(reader)
        4 -> ideaIds = nullableListOfStringAdapter.fromJson(reader)
        5 -> ideas = listOfSoloIdeaResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ideas",
            "ideas", reader)
        6 -> {
          isNew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNew", "new", reader)
          // Clearing bit 6 records that "new" was present in the JSON.
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          totalIdeas = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalIdeas",
              "total_ideas", reader)
        }
        8 -> {
          unvotedIdeas = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unvotedIdeas",
              "unvoted_ideas", reader)
        }
        9 -> votedIdeaIds = nullableListOfStringAdapter.fromJson(reader)
        10 -> {
          isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
              "is_premium", reader)
          mask0 = mask0 and 0x00000400.inv()
        }
      }
    }
    reader.endObject()
    // Clearing both bits gives -1 - 64 - 1024 = -1089, so equality means both defaulted keys were
    // read and the plain constructor can be used. Missing required fields still throw
    // missingProperty.
    if (mask0 == -1089) {
      @Suppress("UNCHECKED_CAST")
      return SoloCollectionDetailResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description,
        icon = icon,
        ideaIds = ideaIds,
        ideas = ideas ?: throw Util.missingProperty("ideas", "ideas", reader),
        isNew = isNew ?: throw Util.missingProperty("isNew", "new", reader),
        totalIdeas = totalIdeas ?: throw Util.missingProperty("totalIdeas", "total_ideas", reader),
        unvotedIdeas = unvotedIdeas ?: throw Util.missingProperty("unvotedIdeas", "unvoted_ideas",
            reader),
        votedIdeaIds = votedIdeaIds,
        isPremium = isPremium ?: throw Util.missingProperty("isPremium", "is_premium", reader)
      )
    } else {
      // Otherwise the constructor taking the eleven fields plus an int mask and a marker is looked
      // up once. For example, if only is_premium is present, mask0 is -1025, bit 6 stays set and
      // isNew gets its default.
      val localConstructor: Constructor<SoloCollectionDetailResponse> =
          this.constructorRef ?: SoloCollectionDetailResponse::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          List::class.java, List::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments must follow the declared parameter order, and the trailing null fills the marker
      // slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          description,
          icon,
          ideaIds,
          ideas ?: throw Util.missingProperty("ideas", "ideas", reader),
          isNew,
          totalIdeas ?: throw Util.missingProperty("totalIdeas", "total_ideas", reader),
          unvotedIdeas ?: throw Util.missingProperty("unvotedIdeas", "unvoted_ideas", reader),
          votedIdeaIds,
          isPremium,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SoloCollectionDetailResponse?) {
    // A null value is refused here, so callers that need nulls must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys match the names in options, and the defaulted fields are always written.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("idea_ids")
    nullableListOfStringAdapter.toJson(writer, value_.ideaIds)
    writer.name("ideas")
    listOfSoloIdeaResponseAdapter.toJson(writer, value_.ideas)
    writer.name("new")
    booleanAdapter.toJson(writer, value_.isNew)
    writer.name("total_ideas")
    intAdapter.toJson(writer, value_.totalIdeas)
    writer.name("unvoted_ideas")
    intAdapter.toJson(writer, value_.unvotedIdeas)
    writer.name("voted_idea_ids")
    nullableListOfStringAdapter.toJson(writer, value_.votedIdeaIds)
    writer.name("is_premium")
    booleanAdapter.toJson(writer, value_.isPremium)
    writer.endObject()
  }
}
