/*
 * Stand-in for the view-based program's REST backend (the app's ApiService): a small HTTP server on
 * 127.0.0.1 with its state in memory. Requests are signed with the ID tokens of the Firebase Auth
 * stand-in (com.google.firebase.auth.IdTokens); the account named in the token is the caller.
 * Its categories, ideas and card decks come from ideas.json beside this file; the couples' matches come from
 * their votes, and each account's mood and the dates scheduled for a match are kept as they are sent.
 * Each account's reminders start as REMINDERS has them and are switched one by one; support tickets are kept
 * as they are sent; the lowest app version that it serves is a setting (lowestSupportedVersion).
 */
package stubs.backend

import com.google.firebase.auth.IdTokens
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.json.JSONArray
import org.json.JSONObject

class BackendServer(port: Int = 0, dataFile: File = File("stubs/java/stubs/backend/ideas.json")) : AutoCloseable {
    /** Profiles by account id, in the JSON form of UserApiResponse. */
    val users = HashMap<String, JSONObject>()

    /** Onboarding answers by account id, then step. */
    val onboardingAnswers = HashMap<String, MutableMap<String, String>>()

    class Vote(val response: String, val timestamp: Long, val message: String?)

    /** Votes by account id, then idea id. */
    val votes = HashMap<String, LinkedHashMap<String, Vote>>()

    /** Partners by account id (both ways), and open invite codes with the account that made each. */
    val partners = HashMap<String, String>()
    private val invites = HashMap<String, String>()

    /** Custom ideas (in the "custom" category) with the account that wrote each; idea ratings by account. */
    private val customIdeas = ArrayList<Pair<JSONObject, String>>()
    val ratings = HashMap<String, MutableMap<String, String>>()

    private val data = JSONObject(dataFile.readText())
    private val categories = data.getJSONArray("categories").objects()
    private val matchTimes = HashMap<String, Long>()

    /** Each account's latest mood with when it was set; the dates scheduled for each match, by match id. */
    val moods = HashMap<String, Pair<String, Long>>()
    val dates = HashMap<String, MutableList<JSONObject>>()

    /** Each account's reminders (id, title, enabled), made from REMINDERS on first use; support tickets with their accounts. */
    val reminders = HashMap<String, List<JSONObject>>()
    val feedback = ArrayList<Pair<String, JSONObject>>()

    /** The lowest app version served; an app below it is told to update. A test may change it. */
    @Volatile var lowestSupportedVersion = "1.0"

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
        start()
    }

    /** The base URL to give the app (its "api_base_url" setting). */
    val url: String = "http://127.0.0.1:${server.address.port}/"

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        // Asked at start, before any sign-in
        if ("${exchange.requestMethod} ${exchange.requestURI.path}" == "GET /version") {
            return exchange.reply(200, JSONObject().put("lowest_supported_version", lowestSupportedVersion))
        }
        val claims = IdTokens.claims(exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer "))
        val uid = claims?.optString("user_id")?.ifEmpty { null } ?: return exchange.reply(401, error("Not signed in"))
        val body = exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }.let(::JSONObject)
        val user = users.getOrPut(uid) {
            JSONObject().put("id", uid).put("displayName", JSONObject.NULL).put("email", claims.opt("email"))
                .put("is_premium", false).put("cloud_message_registration_token", JSONObject.NULL)
                .put("gender", JSONObject.NULL)
        }
        when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /users/me" -> exchange.reply(200, profile(uid))
            "PUT /users/me" -> {
                for (key in listOf("displayName", "gender")) if (body.has(key)) user.put(key, body.get(key))
                if (body.has("show_public")) user.put("show_public", body.getString("show_public").toBoolean())
                exchange.reply(200, profile(uid))
            }
            "POST /onboarding/answers" -> {
                val step = body.optString("step").ifEmpty { return exchange.reply(400, error("step is required")) }
                onboardingAnswers.getOrPut(uid) { LinkedHashMap() }[step] = body.optString("answer")
                exchange.reply(204, null)
            }
            "POST /pairing/code" -> {
                val code = (100000..999999).random().toString()
                invites[code] = uid
                exchange.reply(200, JSONObject().put("pairing_code", code))
            }
            "POST /pairing/accept" -> {
                val inviter = invites[body.optString("pairing_code")]?.takeIf { it != uid }
                    ?: return exchange.reply(404, error("No such invite code"))
                invites.values.removeAll { it == inviter || it == uid }
                partners[uid] = inviter
                partners[inviter] = uid
                exchange.reply(200, profile(uid))
            }
            "GET /categories" -> exchange.reply(200, JSONObject()
                .put("categories_ideas", JSONArray(categories.map { category ->
                    JSONObject(category.toString()).put("ideas", JSONArray(ideasOf(category, uid).filter { it.getString("id") !in votes[uid].orEmpty() }))
                }))
                .put("last_generated_at", System.currentTimeMillis()))
            "GET /ideas/remaining" -> exchange.reply(200, null, maxOf(0, data.getInt("free_ideas") - votes[uid].orEmpty().size).toString())
            "POST /ideas/vote" -> {
                val idea = idea(body.optString("idea_id"), uid) ?: return exchange.reply(404, error("No such idea"))
                val response = body.optString("user_response").takeIf { it in listOf("YES", "NO", "MAYBE") }
                    ?: return exchange.reply(400, error("user_response must be YES, NO or MAYBE"))
                val message = exchange.requestURI.query?.split('&')?.firstOrNull { it.startsWith("personal_message=") }
                    ?.substringAfter('=')?.let { java.net.URLDecoder.decode(it, "UTF-8") }
                val now = System.currentTimeMillis()
                votes.getOrPut(uid) { LinkedHashMap() }[idea.getString("id")] = Vote(response, now, message)
                val partnerVote = partners[uid]?.let { votes[it]?.get(idea.getString("id")) }
                // A match: both partners answered YES or MAYBE
                val isMatch = response != "NO" && partnerVote != null && partnerVote.response != "NO"
                if (isMatch) matchTimes[matchId(idea.getString("id"), uid)] = now
                exchange.reply(200, JSONObject().put("idea_id", idea.getString("id")).put("is_match", isMatch)
                    .put("user_response", response).put("partner_response", partnerVote?.response ?: JSONObject.NULL)
                    .put("idea_description", idea.getString("description")).put("idea_description_localized", JSONObject.NULL))
            }
            "POST /ideas/custom" -> {
                val description = body.optString("description").trim().ifEmpty { return exchange.reply(400, error("description is required")) }
                val idea = JSONObject().put("id", "custom-${customIdeas.size + 1}").put("description", description)
                    .put("category_id", "custom").put("is_custom", true)
                customIdeas += idea to uid
                exchange.reply(200, JSONObject().put("id", idea.getString("id")).put("description", description)
                    .put("spiciness", 1).put("partner_has_voted", false))
            }
            "GET /history" -> {
                val partner = partners[uid]?.let { users[it] }
                exchange.reply(200, JSONObject()
                    .put("categories", JSONArray(categories.map { JSONObject(it.toString()).apply { remove("ideas"); remove("is_premium") } }))
                    .put("ideas", JSONArray(votes[uid].orEmpty().mapNotNull { (id, vote) ->
                        val idea = idea(id, uid) ?: return@mapNotNull null
                        val matched = matchTimes[matchId(id, uid)]
                        JSONObject().put("id", id).put("description", idea.getString("description"))
                            .put("category_id", idea.getString("category_id")).put("user_response", vote.response)
                            .put("voted_timestamp", vote.timestamp).put("is_match", matched != null)
                            .put("match_created_timestamp", matched ?: JSONObject.NULL)
                    }))
                    .put("partner", partner?.let { JSONObject().put("id", it.getString("id")).put("displayName", it.opt("displayName")).put("email", it.opt("email")) } ?: JSONObject.NULL))
            }
            "GET /cards" -> exchange.reply(200, JSONObject().put("categories", data.getJSONArray("card_decks")).put("favorites", JSONArray()))
            "GET /matches" -> exchange.reply(200, JSONObject().put("matches", JSONArray(matchesOf(uid))))
            "GET /moods" -> exchange.reply(200, moodsOf(uid))
            "POST /moods" -> {
                moods[uid] = body.optString("mood").trim().ifEmpty { return exchange.reply(400, error("mood is required")) } to System.currentTimeMillis()
                exchange.reply(200, moodsOf(uid))
            }
            "POST /dates" -> {
                val match = matchesOf(uid).firstOrNull { it.getString("id") == body.optString("match_id") }
                    ?: return exchange.reply(404, error("No such match"))
                val timestamp = body.optString("timestamp").toLongOrNull() ?: return exchange.reply(400, error("timestamp is required"))
                val date = JSONObject().put("id", "date-${dates.values.sumOf { it.size } + 1}").put("owner_id", uid).put("created_by_you", true)
                    .put("match", JSONObject(match.toString()).apply { remove("is_custom") }).put("timestamp", timestamp)
                    .put("confirmed", false).put("notify", true)
                dates.getOrPut(match.getString("id")) { ArrayList() } += date
                exchange.reply(200, date)
            }
            "GET /reminders" -> exchange.reply(200, null, JSONArray(remindersOf(uid)).toString())
            "POST /feedback" -> {
                val ticket = JSONObject().put("subject", body.optString("subject").trim()).put("message", body.optString("message").trim())
                if (ticket.getString("subject").isEmpty() || ticket.getString("message").isEmpty()) {
                    return exchange.reply(400, error("subject and message are required"))
                }
                feedback += uid to ticket
                exchange.reply(204, null)
            }
            else -> {
                Regex("/reminders/([^/]+)").matchEntire(exchange.requestURI.path)?.takeIf { exchange.requestMethod == "PUT" }?.let { match ->
                    val reminder = remindersOf(uid).firstOrNull { it.getString("id") == match.groupValues[1] }
                        ?: return exchange.reply(404, error("No such reminder"))
                    if (!body.has("enabled")) return exchange.reply(400, error("enabled is required"))
                    reminder.put("enabled", body.getBoolean("enabled"))
                    return exchange.reply(200, null, JSONArray(remindersOf(uid)).toString())
                }
                val rated = Regex("/ideas/([^/]+)/rating").matchEntire(exchange.requestURI.path)?.groupValues?.get(1)
                if (exchange.requestMethod != "POST" || rated == null) return exchange.reply(404, error("No such endpoint"))
                idea(rated, uid) ?: return exchange.reply(404, error("No such idea"))
                ratings.getOrPut(uid) { LinkedHashMap() }[rated] = body.optString("rating").ifEmpty { return exchange.reply(400, error("rating is required")) }
                exchange.reply(204, null)
            }
        }
    }

    /** The account's profile with its partner's, in the JSON form of UserApiResponse. */
    private fun profile(uid: String): JSONObject {
        val partner = partners[uid]?.let { users[it] }
        return JSONObject(users[uid].toString()).put("partner", partner ?: JSONObject.NULL)
    }

    private fun remindersOf(uid: String) = reminders.getOrPut(uid) { REMINDERS.map { (id, title) -> JSONObject().put("id", id).put("title", title).put("enabled", true) } }

    /** A couple's match of an idea is known by the idea and both partners. */
    private fun matchId(ideaId: String, uid: String) = "$ideaId-" + listOf(uid, partners[uid]).sortedBy { it }.joinToString("-")

    /** The couple's matches (MatchV2Response), newest first: the ideas that both partners answered YES or MAYBE. */
    private fun matchesOf(uid: String): List<JSONObject> {
        val partner = partners[uid] ?: return emptyList()
        return votes[uid].orEmpty().mapNotNull { (id, vote) ->
            val created = matchTimes[matchId(id, uid)] ?: return@mapNotNull null
            val idea = idea(id, uid) ?: return@mapNotNull null
            val partnerVote = votes.getValue(partner).getValue(id)
            JSONObject().put("id", matchId(id, uid)).put("idea_id", id).put("idea_text", idea.getString("description"))
                .put("spiciness", categories.first { it.getString("id") == idea.getString("category_id") }.getInt("spiciness"))
                .put("user_response", vote.response).put("partner_response", partnerVote.response)
                .put("creation_date", created.toDouble()).put("completed", false)
                .put("personal_message_you", vote.message ?: JSONObject.NULL)
                .put("personal_message_partner", partnerVote.message ?: JSONObject.NULL)
                .put("is_custom", idea.optBoolean("is_custom"))
        }.sortedByDescending { it.getDouble("creation_date") }
    }

    /**
     * Today's moods of the account and its partner (MoodsApiResponse, each mood's id its account's) with the
     * partner's name; a match (is_match, as SetMoodApiResponse has it too) when both feel the same today.
     */
    private fun moodsOf(uid: String): JSONObject {
        val partner = partners[uid]?.let { users[it] }
        val today = listOfNotNull(uid, partners[uid]).mapNotNull { id ->
            moods[id]?.takeIf { LocalDate.ofInstant(Instant.ofEpochMilli(it.second), ZoneId.systemDefault()) == LocalDate.now() }?.let { id to it }
        }
        val isMatch = today.size == 2 && today[0].second.first == today[1].second.first
        return JSONObject().put("is_match", isMatch)
            .put("moods", JSONArray(today.map { (id, mood) ->
                JSONObject().put("id", id).put("mood", mood.first).put("created_at_timestamp", mood.second).put("is_match", isMatch)
                    .put("duration_minutes", (System.currentTimeMillis() - mood.second) / 60_000)
            }))
            .put("partner_id", partner?.opt("id") ?: JSONObject.NULL)
            .put("partner_display_name", partner?.opt("displayName") ?: JSONObject.NULL)
            .put("partner_email", partner?.opt("email") ?: JSONObject.NULL)
    }

    /** A category's ideas as the account sees them: the custom category holds the couple's own ideas. */
    private fun ideasOf(category: JSONObject, uid: String): List<JSONObject> =
        if (category.getString("id") == "custom") customIdeas.filter { it.second == uid || it.second == partners[uid] }.map { it.first }
        else category.getJSONArray("ideas").objects().map { JSONObject(it.toString()).put("category_id", category.getString("id")) }

    private fun idea(id: String, uid: String) = categories.flatMap { ideasOf(it, uid) }.firstOrNull { it.getString("id") == id }

    private fun JSONArray.objects() = List(length()) { getJSONObject(it) }

    private fun error(message: String) = JSONObject().put("error", message)

    private fun HttpExchange.reply(status: Int, json: JSONObject?, text: String? = json?.toString()) {
        val bytes = text?.toByteArray() ?: ByteArray(0)
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    companion object {
        /** The reminders that an account has, all on at first. */
        val REMINDERS = listOf(
            "new_ideas" to "New ideas to answer",
            "partner_answers" to "When my partner answers",
            "date_night" to "Plan a date night every Friday",
        )
    }
}
