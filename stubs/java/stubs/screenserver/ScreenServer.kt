package stubs.screenserver

import com.google.firebase.auth.IdTokens
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for the server-driven program's screen server (repo.ScreenRepository's other end).
 *
 * Serves the screens in screens/ beside this file: each JSON file holds a "screen" (a ScreenDefinition
 * with its components), its first "values", the "navigationHints" and "popHints" sent with it, and
 * "rules" keyed "<event type>:<component id>" or "<event type>": {"action": "PUSH" | "REPLACE" | "POP",
 * "screen", "popUpTo", "inclusive"} says where the event leads, {"set": key} stores the event's value
 * (or the rule's "value") under key; a screen that an event opens takes the values of the screen it
 * was opened from. An event without a rule redraws its screen; systemBack without one pops. Texts may
 * name values as {{key}}; a whole "{{?key}}" is true when the value is "true", a whole "{{#key}}" is
 * the value as a number. The server keeps each screen's values and numbers its event responses (seq).
 * Also serves assets/<appId>/ beside this file: GET assets/<appId> lists them, GET assets/<appId>/<file>
 * gives one. Listens on 127.0.0.1 on a free port.
 * Uploads: POST uploads/<path> stores the body in memory and answers {"url"} where GET serves it back.
 * {{server}} in a text is the server's own base URL.
 * A rule's "response" adds its fields to the answer: the side effects that the app runs (billingAction,
 * productQuery, permissionRequests, queryPermissions, shareAction, clipboardAction, urlAction, downloadAction,
 * exitAction, requestReview, signOut, deleteAccount). The email of the account whose ID token ([IdTokens]) a
 * request carries is the screen's value "account".
 */
class ScreenServer(private val dir: File = File("stubs/java/stubs/screenserver")) {
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val screens: Map<String, Map<String, Any?>> = dir.resolve("screens").listFiles { f -> f.extension == "json" }!!
        .map { json.fromJson(it.readText()) as Map<String, Any?> }
        .associateBy { (it["screen"] as Map<*, *>)["screenId"] as String }
    private val values = ConcurrentHashMap<String, MutableMap<String, String>>()
    private var seq = 0
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val uploads = ConcurrentHashMap<String, ByteArray>()

    /** What the server was asked, in order: "start <screen>", "event <type>:<component>", "pop <screen>". */
    val received = CopyOnWriteArrayList<String>()

    /** The ID token that each request for screens carried, in order; null for none. */
    val tokens = CopyOnWriteArrayList<String?>()

    /** A test's own call: the next [failNext] requests for screens answer 500. */
    @Volatile
    var failNext = 0

    /** Starts listening; gives the base URL. */
    fun start(): String {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/screens/") { ex -> answer(ex) { screenCall(ex.requestURI.path.substringAfterLast('/'), read(ex), ex.requestHeaders.getFirst("Authorization")) } }
        server.createContext("/assets/") { ex -> answer(ex) { asset(ex.requestURI.path.removePrefix("/assets/")) } }
        server.createContext("/uploads/") { ex -> answer(ex) { upload(ex) } }
        server.start()
        base = "http://127.0.0.1:${server.address.port}/"
        return base
    }

    fun stop() = server.stop(0)

    private fun read(ex: HttpExchange) = json.fromJson(ex.requestBody.readBytes().decodeToString()) as Map<String, Any?>

    private fun answer(ex: HttpExchange, body: () -> Any?) {
        val (code, bytes) = try {
            when (val result = body()) {
                is ByteArray -> 200 to result
                else -> 200 to json.toJson(result).toByteArray()
            }
        } catch (e: NoSuchElementException) {
            404 to """{"error":"${e.message}"}""".toByteArray()
        } catch (e: IllegalStateException) {
            500 to """{"error":"${e.message}"}""".toByteArray()
        }
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun screenCall(call: String, request: Map<String, Any?>, authorization: String?): Any? {
        if (failNext > 0) {
            failNext--
            throw IllegalStateException("screen server unavailable")
        }
        val screenId = request["screenId"] as String
        val token = authorization?.removePrefix("Bearer ")
        tokens += token
        val account = (IdTokens.claims(token)?.opt("email") as? String)?.let { mapOf("account" to it) } ?: emptyMap()
        when (call) {
            "start" -> {
                received += "start $screenId"
                valuesOf(screenId).putAll(request["values"] as Map<String, String> + account)
                return mapOf("screen" to render(screenId), "state" to mapOf("values" to valuesOf(screenId)))
            }
            "pop" -> {
                received += "pop $screenId"
                return emptyMap<String, Any>()
            }
        }
        val event = request["event"] as Map<String, Any?>
        val type = event["type"] as String
        received += "event $type:${event["componentId"]}"
        valuesOf(screenId).putAll((request["state"] as Map<String, Any?>)["values"] as Map<String, String> + account)
        val rules = screen(screenId)["rules"] as Map<String, Map<String, Any?>>? ?: emptyMap()
        val rule = rules["$type:${event["componentId"]}"] ?: rules[type]
            ?: if (type == "systemBack") mapOf("action" to "POP") else emptyMap()
        (rule["set"] as String?)?.let { valuesOf(screenId)[it] = rule["value"] as String? ?: event["value"] as String? ?: "" }
        val action = rule["action"] as String? ?: "REPLACE"
        val target = if (action == "POP") screenId else rule["screen"] as String? ?: screenId
        if (target != screenId) valuesOf(target).putAll(valuesOf(screenId))
        val page = screen(target)
        return mapOf(
            "screen" to render(target),
            "state" to mapOf("values" to valuesOf(target)),
            "navigationAction" to mapOf("type" to action, "popUpTo" to rule["popUpTo"], "popUpToInclusive" to (rule["inclusive"] ?: false)),
            "navigationHints" to (page["navigationHints"] ?: emptyList<Any>()),
            "popHints" to (page["popHints"] ?: emptyList<Any>()),
            "seq" to ++seq
        ) + (render(screenId, rule["response"]) as Map<String, Any?>? ?: emptyMap())
    }

    private fun screen(id: String) = screens[id] ?: throw NoSuchElementException("no screen $id")

    private fun valuesOf(id: String) = values.getOrPut(id) { ((screen(id)["values"] as Map<String, String>?) ?: emptyMap()).toMutableMap() }

    /** The screen's definition (or [node]) with {{key}} in its texts replaced by the screen's values. */
    private fun render(id: String, node: Any? = screen(id)["screen"]): Any? {
        val own = valuesOf(id)
        fun fill(node: Any?): Any? = when (node) {
            is String -> when {
                node.startsWith("{{?") -> own[node.removeSurrounding("{{?", "}}")] == "true"
                node.startsWith("{{#") -> own[node.removeSurrounding("{{#", "}}")]?.toIntOrNull() ?: 0
                else -> Regex("\\{\\{(\\w+)\\}\\}").replace(node) { own[it.groupValues[1]] ?: if (it.groupValues[1] == "server") base else "" }
            }
            is Map<*, *> -> node.mapValues { fill(it.value) }
            is List<*> -> node.map(::fill)
            else -> node
        }
        return fill(node)
    }

    private fun asset(path: String): Any {
        val file = dir.resolve("assets").resolve(path)
        if (!file.canonicalPath.startsWith(dir.resolve("assets").canonicalPath)) throw NoSuchElementException(path)
        if (file.isFile) return file.readBytes()
        if (!file.isDirectory) throw NoSuchElementException(path)
        return file.listFiles()!!.sortedBy { it.name }.map {
            val hash = MessageDigest.getInstance("SHA-256").digest(it.readBytes()).joinToString("") { b -> "%02x".format(b) }
            mapOf("id" to it.nameWithoutExtension, "filename" to it.name, "hash" to hash)
        }
    }

    private fun upload(ex: HttpExchange): Any {
        val path = ex.requestURI.path.removePrefix("/uploads/")
        if (ex.requestMethod != "POST") return uploads[path] ?: throw NoSuchElementException(path)
        uploads[path] = ex.requestBody.readBytes()
        received += "upload $path"
        return mapOf("url" to "${base}uploads/$path")
    }
}
