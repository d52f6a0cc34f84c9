package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MinigameDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MinigameDetailResponse>() {
    /**
     * Manages which individual JSON field names are allowed in the `fromJson()` implementation
     * of `MinigameDetailResponse`, and which parsing operation to use for each field name. Field
     * names not found in this `options` list will be skipped during parsing.
     *
     * @see JsonReader.Options
     */
    private val options: JsonReader.Options = JsonReader.Options.of("minigame_id", "partner_id", "name", "description",
        "spiciness", "created_date", "questions", "user_answers", "partner_answers", "user_finished",
        "partner_finished")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type `String`. This adapter
     * will be used for the field of type `String` named `minigameId` in the
     * `MinigameDetailResponse`
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "minigameId")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type `String?`. This
     * adapter will be used for the field of type `String?` named `partnerId` in the
     * `MinigameDetailResponse`
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "partnerId")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type `Int`. This adapter
     * will be used for the field of type `Int` named `spiciness` in the
     * `MinigameDetailResponse`
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "spiciness")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type `List<MinigameQuestion>`.
     * This adapter will be used for the field of type `List<MinigameQuestion>` named `questions`
     * in the `MinigameDetailResponse`
     */
    private val listOfMinigameQuestionAdapter: JsonAdapter<List<MinigameQuestion>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MinigameQuestion::class.java),
        emptySet(), "questions")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type
     * `List<MinigameAnswer>`. This adapter will be used for the field of type
     * `List<MinigameAnswer>` named `userAnswers` in the `MinigameDetailResponse`
     */
    private val listOfMinigameAnswerAdapter: JsonAdapter<List<MinigameAnswer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MinigameAnswer::class.java),
        emptySet(), "userAnswers")

    /**
     * A generated `JsonAdapter` that knows how to write JSON values of type `Boolean`. This
     * adapter will be used for the field of type `Boolean` named `userFinished` in the
     * `MinigameDetailResponse`
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "userFinished")

    @Volatile
    private var constructorRef: Constructor<MinigameDetailResponse>? = null

    override fun fromJson(reader: JsonReader): MinigameDetailResponse {
        // These start at the same values as the data class defaults, but the defaults constructor
        // ignores them whenever their mask bit is still set.
        var spiciness: Int = 0
        var userFinished: Boolean = false
        var partnerFinished: Boolean = false
        reader.beginObject()
        // A cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var minigameId: String? = null
        var partnerId: String? = null
        var name: String? = null
        var description: String? = null
        var createdDate: String? = null
        var questions: List<MinigameQuestion>? = null
        var userAnswers: List<MinigameAnswer>? = null
        var partnerAnswers: List<MinigameAnswer>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-null field throws here. Leaving the field out
                // entirely is caught only after endObject, as a missing property.
                0 -> minigameId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("minigameId", "minigame_id", reader)
                // Nullable fields accept both an explicit null and absence, and either way they
                // stay null.
                1 -> partnerId = nullableStringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("name", "name", reader)
                3 -> description = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("description", "description", reader)
                4 -> {
                    spiciness = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spiciness",
                        "spiciness", reader)
                    // Bit positions follow the parameter order in MinigameDetailResponse, not the
                    // options order. Both happen to put spiciness at index 4. Reordering
                    // constructor parameters means these constants and 0xFFFFF9EF must change
                    // together.
                    mask0 = mask0 and 0x10.inv()
                  }
                5 -> createdDate = nullableStringAdapter.fromJson(reader)
                6 -> questions = listOfMinigameQuestionAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("questions", "questions", reader)
                7 -> userAnswers = listOfMinigameAnswerAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("userAnswers", "user_answers", reader)
                8 -> partnerAnswers = listOfMinigameAnswerAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("partnerAnswers", "partner_answers", reader)
                9 -> {
                    userFinished = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("userFinished", "user_finished", reader)
                    mask0 = mask0 and 0x200.inv()
                  }
                10 -> {
                    partnerFinished = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("partnerFinished", "partner_finished", reader)
                    mask0 = mask0 and 0x400.inv()
                  }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Fields not listed in options are discarded, so extra server fields do not
                    // break parsing.
                    reader.skipValue()
                  }
            }
        }
        reader.endObject()
        // The mask starts at -1 (all bits set), and each defaulted field found in the JSON clears
        // its bit: spiciness is bit 4 (0x10), userFinished bit 9 (0x200), partnerFinished bit 10
        // (0x400). 0xFFFFF9EF is -1 with exactly those three bits cleared. So this fast path runs
        // only when all three defaulted fields were present, and the primary constructor can take
        // the parsed values directly.
        if (mask0 == 0xFFFFF9EF.toInt()) {
            return MinigameDetailResponse(
                minigameId = minigameId ?: throw Util.missingProperty("minigameId", "minigame_id",
                reader),
                partnerId = partnerId,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description ?: throw Util.missingProperty("description", "description",
                reader),
                spiciness = spiciness,
                createdDate = createdDate,
                questions = questions ?: throw Util.missingProperty("questions", "questions", reader),
                userAnswers = userAnswers ?: throw Util.missingProperty("userAnswers", "user_answers",
                reader),
                partnerAnswers = partnerAnswers ?: throw Util.missingProperty("partnerAnswers", "partner_answers",
                reader),
                userFinished = userFinished,
                partnerFinished = partnerFinished
            )
        }
        // Some defaulted parameters are absent: use the synthetic defaults constructor.
        val localConstructor: Constructor<MinigameDetailResponse> = this.constructorRef ?:
            MinigameDetailResponse::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            String::class.java, List::class.java, List::class.java, List::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The parameter types here must match the data class constructor plus the trailing Int
            // mask and the marker type. Otherwise getDeclaredConstructor throws
            // NoSuchMethodException.
            this.constructorRef = it }
        // The trailing mask tells the synthetic constructor which parameters to replace with their
        // declared defaults. For example, if only spiciness was present, mask0 is -1 with bit 4
        // cleared, so userFinished and partnerFinished fall back to false. The final null fills
        // the constructor-marker slot.
        return localConstructor.newInstance(
            minigameId ?: throw Util.missingProperty("minigameId", "minigame_id", reader),
            partnerId,
            name ?: throw Util.missingProperty("name", "name", reader),
            description ?: throw Util.missingProperty("description", "description", reader),
            spiciness,
            createdDate,
            questions ?: throw Util.missingProperty("questions", "questions", reader),
            userAnswers ?: throw Util.missingProperty("userAnswers", "user_answers", reader),
            partnerAnswers ?: throw Util.missingProperty("partnerAnswers", "partner_answers", reader),
            userFinished,
            partnerFinished,
            mask0,
            null
        )
    }

    /**
     * Fields are always written in constructor order, and every field is written, including nulls
     * and default values.
     */
    override fun toJson(writer: JsonWriter, value_: MinigameDetailResponse?) {
        if (value_ == null) {
            // Null is rejected here. Callers must use nullSafe() to write a null response.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minigame_id")
        stringAdapter.toJson(writer, value_.minigameId)
        writer.name("partner_id")
        nullableStringAdapter.toJson(writer, value_.partnerId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("spiciness")
        intAdapter.toJson(writer, value_.spiciness)
        writer.name("created_date")
        nullableStringAdapter.toJson(writer, value_.createdDate)
        writer.name("questions")
        listOfMinigameQuestionAdapter.toJson(writer, value_.questions)
        writer.name("user_answers")
        listOfMinigameAnswerAdapter.toJson(writer, value_.userAnswers)
        writer.name("partner_answers")
        listOfMinigameAnswerAdapter.toJson(writer, value_.partnerAnswers)
        writer.name("user_finished")
        booleanAdapter.toJson(writer, value_.userFinished)
        writer.name("partner_finished")
        booleanAdapter.toJson(writer, value_.partnerFinished)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MinigameDetailResponse").append(')')
    }
}
