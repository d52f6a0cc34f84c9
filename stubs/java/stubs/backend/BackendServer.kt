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

    /** Partners by account id (both ways). */
    val partners = HashMap<String, String>()

    /**
     * Invites by id: the inviter, the account that opened or answered it, its status (open, accepted,
     * declined or cancelled) and whether the inviter has heard of its answer. Its token is in its link.
     */
    class Invite(val id: String, val token: String, val inviter: String, val timestamp: Long) {
        var invitee: String? = null
        var status = "open"
        var answerSeen = false
    }
    val invites = LinkedHashMap<String, Invite>()

    /** Custom ideas (in the "custom" category) with the account that wrote each; idea ratings by account. */
    private val customIdeas = ArrayList<Pair<JSONObject, String>>()
    val ratings = HashMap<String, MutableMap<String, String>>()

    private val data = JSONObject(dataFile.readText())
    private val categories = data.getJSONArray("categories").objects()
    private val matchTimes = HashMap<String, Long>()

    /** Each account's latest mood with when it was set; the dates scheduled for each match, by match id. */
    val moods = HashMap<String, Pair<String, Long>>()
    val dates = HashMap<String, MutableList<JSONObject>>()
    /** The store purchases that each account reported (purchase token to product id), and its Stripe payment intents. */
    val purchases = HashMap<String, MutableMap<String, String>>()
    val paymentIntents = HashMap<String, MutableList<String>>()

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
            "POST /pairing/code" -> exchange.reply(200, JSONObject().put("pairing_code", newInvite(uid).token))
            "POST /pairing/accept" -> answer(exchange, uid, body.optString("pairing_code"), "accept")
            "POST /invites" -> exchange.reply(200, inviteJson(newInvite(uid)))
            "GET /invites" -> exchange.reply(200, JSONObject()
                .put("sent", JSONArray(invites.values.filter { it.inviter == uid }.map(::inviteJson)))
                .put("received", JSONArray(invites.values.filter { it.invitee == uid }.map(::inviteJson))))
            "GET /invites/news" -> exchange.reply(200, null, JSONArray(invites.values
                .filter { it.inviter == uid && it.status in listOf("accepted", "declined") && !it.answerSeen }
                .onEach { it.answerSeen = true }.map(::inviteJson)).toString())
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
            // A purchase that the app acknowledged: the account is premium from then on
            "POST /purchases" -> {
                val token = body.optString("purchase_token").ifEmpty { return exchange.reply(400, error("purchase_token is required")) }
                purchases.getOrPut(uid) { LinkedHashMap() }[token] = body.optString("product_id").ifEmpty { return exchange.reply(400, error("product_id is required")) }
                user.put("is_premium", true)
                exchange.reply(200, JSONObject().put("is_premium", true).put("user_id", uid))
            }
            "POST /payments/intent" -> {
                val id = "pi_" + java.util.UUID.randomUUID().toString().replace("-", "").take(24)
                paymentIntents.getOrPut(uid) { ArrayList() } += id
                exchange.reply(200, JSONObject().put("payment_intent_id", id).put("client_secret", id + "_secret_" + (100000..999999).random()))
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
                Regex("/invites/([^/]+)/(open|accept|decline|cancel)").matchEntire(exchange.requestURI.path)?.takeIf { exchange.requestMethod == "POST" }
                    ?.let { return answer(exchange, uid, it.groupValues[1], it.groupValues[2]) }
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

    private fun newInvite(uid: String): Invite {
        val invite = Invite("invite-${invites.size + 1}", java.util.UUID.randomUUID().toString(), uid, System.currentTimeMillis())
        invites[invite.id] = invite
        return invite
    }

    private fun nameOf(uid: String?) = users[uid]?.let { it.optString("displayName").ifEmpty { null } ?: it.optString("email").ifEmpty { null } }

    /** An invite in the JSON form of the app's InviteResponse; its link is the app's deep link to the invited screen. */
    private fun inviteJson(invite: Invite): JSONObject {
        val inviterName = users[invite.inviter]?.optString("displayName")?.ifEmpty { null }
        val query = listOfNotNull("userId" to invite.inviter, "partnerName" to (nameOf(invite.inviter) ?: ""), inviterName?.let { "inviterName" to it })
            .joinToString("&") { (key, value) -> key + "=" + java.net.URLEncoder.encode(value, "UTF-8").replace("+", "%20") }
        return JSONObject().put("id", invite.id).put("token", invite.token).put("link", "couplet://invite/${invite.token}?$query")
            .put("inviterId", invite.inviter).put("inviterName", nameOf(invite.inviter) ?: "").put("inviteeId", invite.invitee ?: JSONObject.NULL)
            .put("inviteeName", nameOf(invite.invitee) ?: JSONObject.NULL).put("status", invite.status).put("timestamp", invite.timestamp)
    }

    /**
     * Opens, accepts, declines or cancels the invite of [key] (its id or token). Only the inviter cancels, and only
     * someone else opens or answers; an invite that was answered or cancelled stays so; accepting pairs both accounts,
     * unless either already has a partner.
     */
    private fun answer(exchange: HttpExchange, uid: String, key: String, action: String) {
        val invite = invites.values.firstOrNull { it.id == key || it.token == key } ?: return exchange.reply(404, error("No such invite"))
        if (invite.status != "open") return exchange.reply(409, error("This invite was ${invite.status} already"))
        if ((action == "cancel") != (invite.inviter == uid)) {
            return exchange.reply(403, error(if (action == "cancel") "Only the inviter can cancel an invite" else "You can't answer your own invite"))
        }
        if (invite.invitee != null && invite.invitee != uid && action != "cancel") return exchange.reply(409, error("Someone else opened this invite"))
        if (action == "accept" && (uid in partners || invite.inviter in partners)) return exchange.reply(409, error("One of you has a partner already"))
        if (action != "cancel") invite.invitee = uid
        when (action) {
            "open" -> return exchange.reply(200, inviteJson(invite))
            "accept" -> {
                partners[uid] = invite.inviter
                partners[invite.inviter] = uid
            }
        }
        invite.status = mapOf("accept" to "accepted", "decline" to "declined", "cancel" to "cancelled").getValue(action)
        exchange.reply(200, if (action == "accept") profile(uid) else inviteJson(invite))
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
