/*
 * Talks to a screen server over HTTP. Every request serialises a body to JSON with Moshi, posts it
 * to a path under the configured base URL, and parses the reply into a typed result wrapped in
 * Result. The app id given to startScreen is remembered, and later pops and events send that id,
 * so startScreen is expected to run first. Assets are fetched as a list and passed one by one to
 * AssetManager.
 */
package repo

import app.asset.AssetManager
import com.rl.syp.data.model.Asset
import com.rl.syp.data.model.EventRequest
import com.rl.syp.data.model.ScreenDefinition
import com.rl.syp.data.model.ScreenResponse
import com.rl.syp.data.model.UiEvent
import com.rl.syp.data.model.UiState
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import settings.AppPrefs

/** A screen as the server starts it: its definition and its values. */
data class ScreenStart(
    @Json(name = "screen") val screen: ScreenDefinition?,
    @Json(name = "state") val initialState: UiState = UiState()
)

/** The screen server's API: screens/start, screens/event, screens/pop and assets, under [AppPrefs.baseUrl]. */
class ScreenRepository(
    private val config: AppPrefs,
    private val client: OkHttpClient,
    private val assetManager: AssetManager
) {
    /**
     * The reflective Kotlin adapter lets Moshi handle the private request data classes and the
     * model classes without generated adapters.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private val json = "application/json".toMediaType()
    /**
     * Starts from the stored preference and is replaced by each startScreen call.
     */
    private var appId = config.appId()

    private data class StartRequest(val appId: String, val screenId: String, val values: Map<String, String>)
    private data class PopRequest(val appId: String, val screenId: String)

    suspend fun startScreen(appId: String, screenId: String, values: Map<String, String>): Result<ScreenStart> {
        this.appId = appId
        return post("screens/start", StartRequest(appId, screenId, values), ScreenStart::class.java)
    }

    suspend fun popScreen(screenId: String) {
        post("screens/pop", PopRequest(appId, screenId), Any::class.java)
    }

    suspend fun sendEvent(screenUiState: UiState, event: UiEvent, screenId: String): Result<ScreenResponse> =
        post("screens/event", EventRequest(appId, screenId, event, screenUiState), ScreenResponse::class.java)

    /** Fetches the app's asset list and downloads each asset that is missing; gives how many are in place. */
    suspend fun downloadAssets(appId: String): Result<Int> = runCatching {
        // A parameterized type is needed because List<Asset> loses its element type at runtime.
        val type = Types.newParameterizedType(List::class.java, Asset::class.java)
        // A JSON null body makes `!!` throw inside runCatching, which turns it into a failure.
        val assets = moshi.adapter<List<Asset>>(type).fromJson(call(Request.Builder().url(url("assets/$appId")).build()))!!
        // Counts the assets for which download returns true; for example, 5 listed with 4 in place
        // gives 4.
        assets.count { assetManager.download(appId, it) }
    }

    private suspend fun <T : Any> post(path: String, body: Any, type: Class<T>): Result<T> = runCatching {
        // The adapter is chosen by the body's runtime class, so each request data class is
        // serialised with its own fields.
        val payload = moshi.adapter<Any>(body.javaClass).toJson(body).toRequestBody(json)
        moshi.adapter(type).fromJson(call(Request.Builder().url(url(path)).post(payload).build()))!!
    }

    /**
     * Trailing slashes are trimmed so the default base URL plus "screens/start" joins with exactly
     * one slash.
     */
    private fun url(path: String) = config.baseUrl().trimEnd('/') + "/" + path

    /**
     * Runs the blocking OkHttp call on the IO dispatcher.
     */
    private suspend fun call(request: Request): String = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Server error ${response.code}")
            response.body.string()
        }
    }
}
