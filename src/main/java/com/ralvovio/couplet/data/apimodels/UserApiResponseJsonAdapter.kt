/*
 * Converts user JSON to and from UserApiResponse through Moshi. fromJson reads keys into local
 * variables and records in a bit mask which of the two defaulted fields, partner and show_public,
 * were present. It then builds the object with the primary constructor, or with a defaults
 * constructor that is looked up by reflection and cached. toJson writes all eight keys in a fixed
 * order, and the partner object is nested through Moshi's UserApiResponse adapter.
 */
package com.ralvovio.couplet.data.apimodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserApiResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserApiResponse>() {
    /**
     * The order of these names sets the index that selectName returns, so the branches in fromJson
     * depend on it; reordering or inserting a name means renumbering those branches and the mask
     * bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "displayName",
        "email",
        "is_premium",
        "cloud_message_registration_token",
        "gender",
        "partner",
        "show_public",
    )

    /**
     * This adapter is used only for the required id, and a null result from it is rejected in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id",
    )

    /**
     * One adapter serves displayName, email, the token and gender; the last argument names only
     * the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "displayName",
    )

    /**
     * javaObjectType gives the boxed Boolean, so a JSON null can be read as null instead of
     * failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "isPremium",
    )

    private val nullableUserApiResponseAdapter: JsonAdapter<UserApiResponse?> = moshi.adapter(
        UserApiResponse::class.java, emptySet(), "partner",
    )

    /**
     * Volatile makes a constructor stored by one thread visible to others; two threads racing only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserApiResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${ "UserApiResponse"})"

    override fun fromJson(reader: JsonReader): UserApiResponse {
        var id: String? = null
        var displayName: String? = null
        var email: String? = null
        var isPremium: Boolean? = null
        var cloudMessageRegistrationToken: String? = null
        var gender: String? = null
        var partner: UserApiResponse? = null
        var showPublic: Boolean? = null
        // Every bit starts set, meaning "use the Kotlin default". Only "partner" and "show_public"
        // have a default, so only bits 6 and 7 are ever cleared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a key that is not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id fails here, while an absent id is reported
                    // later as a missing property.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader,
                    )
                }
                1 -> {
                    displayName = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    email = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    isPremium = nullableBooleanAdapter.fromJson(reader)
                }
                4 -> {
                    cloudMessageRegistrationToken = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    // Even an explicit null clears the bit, because the key was present.
                    partner = nullableUserApiResponseAdapter.fromJson(reader)
                    // Clear the default bit for "partner" since it was read
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    showPublic = nullableBooleanAdapter.fromJson(reader)
                    // With both keys present the mask goes from -1 to -65 and then to -193, which
                    // is the value checked below. If only partner is present it stays at -65, and
                    // if only show_public is present it is -129.
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        run {
            // Every defaulted property was present, so the primary constructor can be used
            return if (mask == -193) {
                id?.let {
                    UserApiResponse(
                        id = it,
                        displayName = displayName,
                        email = email,
                        isPremium = isPremium,
                        cloudMessageRegistrationToken = cloudMessageRegistrationToken,
                        gender = gender,
                        partner = partner,
                        showPublic = showPublic,
                    )
                } ?: throw Util.missingProperty("id", "id", reader)
            } else {
                // When "partner" or "show_public" is missing, the synthetic defaults constructor is
                // looked up by reflection. It takes all eight fields, the mask as a primitive int, and a
                // marker. The lookup is cached in constructorRef.
                val localConstructor = this.constructorRef
                    ?: UserApiResponse::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        UserApiResponse::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        // The constructor is stored so later calls skip the reflective lookup.
                        this.constructorRef = it
                    }
                // Each mask bit that is still set tells the constructor to use the declared
                // default for that argument. For example, with mask -65 bit 7 is still set, so
                // showPublic gets its default even though null is passed. The trailing null fills
                // the marker parameter.
                kotlin.run {
                    localConstructor.newInstance(
                        id ?: throw Util.missingProperty("id", "id", reader),
                        displayName,
                        email,
                        isPremium,
                        cloudMessageRegistrationToken,
                        gender,
                        partner,
                        showPublic,
                        mask,
                        null,
                    )
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: UserApiResponse?,
    ) {
        // Non-null values are required here; nullSafe() wraps the adapter to accept null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields go through the nullable adapters, so whether they appear in the output
        // follows the writer's null handling.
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
        nullableUserApiResponseAdapter.toJson(writer, value_.partner)
        writer.name("show_public")
        nullableBooleanAdapter.toJson(writer, value_.showPublic)
        writer.endObject()
    }
}
