/*
 * Stand-in for the view-based program's REST backend (the app's ApiService): a small HTTP server on
 * 127.0.0.1 with its state in memory. Requests are signed with the ID tokens of the Firebase Auth
 * stand-in (com.google.firebase.auth.IdTokens); the account named in the token is the caller.
 */
package stubs.backend

import com.google.firebase.auth.IdTokens
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject

class BackendServer(port: Int = 0) : AutoCloseable {
    /** Profiles by account id, in the JSON form of UserApiResponse. */
    val users = HashMap<String, JSONObject>()

    /** Onboarding answers by account id, then step. */
    val onboardingAnswers = HashMap<String, MutableMap<String, String>>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
        start()
    }

    /** The base URL to give the app (its "api_base_url" setting). */
    val url: String = "http://127.0.0.1:${server.address.port}/"

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val claims = IdTokens.claims(exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer "))
        val uid = claims?.optString("user_id")?.ifEmpty { null } ?: return exchange.reply(401, error("Not signed in"))
        val body = exchange.requestBody.readBytes().decodeToString().ifEmpty { "{}" }.let(::JSONObject)
        val user = users.getOrPut(uid) {
            JSONObject().put("id", uid).put("displayName", JSONObject.NULL).put("email", claims.opt("email"))
                .put("is_premium", false).put("cloud_message_registration_token", JSONObject.NULL)
                .put("gender", JSONObject.NULL)
        }
        when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /users/me" -> exchange.reply(200, user)
            "PUT /users/me" -> {
                for (key in listOf("displayName", "gender")) if (body.has(key)) user.put(key, body.get(key))
                exchange.reply(200, user)
            }
            "POST /onboarding/answers" -> {
                val step = body.optString("step").ifEmpty { return exchange.reply(400, error("step is required")) }
                onboardingAnswers.getOrPut(uid) { LinkedHashMap() }[step] = body.optString("answer")
                exchange.reply(204, null)
            }
            else -> exchange.reply(404, error("No such endpoint"))
        }
    }

    private fun error(message: String) = JSONObject().put("error", message)

    private fun HttpExchange.reply(status: Int, json: JSONObject?) {
        val bytes = json?.toString()?.toByteArray() ?: ByteArray(0)
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
