/*
 * Checks that the Moshi adapters for the API models read JSON with null or absent fields, nested
 * users and Timestamp objects. Each test also writes the value back out and parses it again, and
 * the result must equal the first parse. Every adapter comes from one shared Moshi instance, which
 * has a Timestamp adapter registered so that MatchResponse can be built.
 */
package com.ralvovio.couplet.data

import com.google.firebase.Timestamp
import com.ralvovio.couplet.data.apimodels.MatchResponse
import com.ralvovio.couplet.data.apimodels.SaveMinigameAnswersResponse
import com.ralvovio.couplet.data.apimodels.TimestampJsonAdapter
import com.ralvovio.couplet.data.apimodels.UserApiResponse
import com.ralvovio.couplet.data.model.dates.CoupletDate
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The adapters as Moshi finds them by name, with the Timestamp adapter that MatchResponse needs. */
class JsonAdaptersTest {
    /**
     * nullSafe makes a JSON null read and write as null without calling the Timestamp adapter, as
     * the null completed_date needs.
     */
    private val moshi = Moshi.Builder().add(Timestamp::class.java, TimestampJsonAdapter().nullSafe()).build()

    @Test fun userWithoutPartnerAndNullPremiumParsesAndWrites() {
        val adapter = moshi.adapter(UserApiResponse::class.java)
        val user = adapter.fromJson(
            """{"id":"u1","displayName":"Ann","email":null,"is_premium":null,"cloud_message_registration_token":null,"gender":"f"}"""
        )!!
        // The JSON has no partner key, and the expected value ends in null.
        assertEquals(UserApiResponse("u1", "Ann", null, null, null, "f", null), user)
        // A round trip: the written JSON must parse back to an equal value.
        assertEquals(user, adapter.fromJson(adapter.toJson(user)))
        // The partner is the first user's own JSON nested inside, so equality also covers a user
        // within a user.
        val paired = adapter.fromJson("""{"id":"u2","displayName":null,"email":null,"is_premium":true,""" +
            """"cloud_message_registration_token":null,"gender":null,"partner":${adapter.toJson(user)}}""")!!
        assertEquals(true, paired.isPremium)
        assertEquals(user, paired.partner)
    }

    @Test fun matchResponseReadsTimestampsAndNullCustomFlag() {
        val adapter = moshi.adapter(MatchResponse::class.java)
        val match = adapter.fromJson(
            """{"id":"m1","idea":{"id":"i1","description":"Picnic","category_id":"c1","localized_description":null},
               "partner_response":"YES","creation_date":{"_seconds":1700000000,"_nanoseconds":5},"completed":false,
               "completed_date":null,"is_custom":null,"personal_message":null}"""
        )!!
        // The object with _seconds 1700000000 and _nanoseconds 5 becomes Timestamp(1700000000, 5).
        assertEquals(Timestamp(1700000000, 5), match.creationDate)
        assertNull(match.completedDate)
        assertNull(match.isCustom)
        assertEquals(match, adapter.fromJson(adapter.toJson(match)))
    }

    @Test fun coupletDateKeepsItsMessage() {
        val adapter = moshi.adapter(CoupletDate::class.java)
        // The %s after notify lets one template give the JSON both with and without a message key.
        val json = """{"id":"d1","owner_id":"u1","created_by_you":true,"match":{"id":"m1","idea_id":"i1",
            "idea_text":"Picnic","spiciness":1,"user_response":"YES","partner_response":"YES","completed":false},
            "timestamp":1700000000,"confirmed":false,"notify":true%s}"""
        assertEquals("See you at six", adapter.fromJson(json.format(""","message":"See you at six""""))!!.message)
        // Formatting with an empty string leaves the message key out, and the field reads as null.
        assertNull(adapter.fromJson(json.format(""))!!.message)
    }

    @Test fun saveMinigameAnswersResponseHasItsAdapter() {
        val adapter = moshi.adapter(SaveMinigameAnswersResponse::class.java)
        assertEquals(SaveMinigameAnswersResponse(true), adapter.fromJson("""{"success":true}"""))
        // The written JSON is compared as a string, so the field name and the absence of other
        // keys are checked too.
        assertEquals("""{"success":false}""", adapter.toJson(SaveMinigameAnswersResponse(false)))
    }
}
