package app.scene

import android.content.Context
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class LessonDownloader(private val context: Context, private val url: String) {
    suspend fun download(): JsonValue {
        // Fonts are initialised before the network call, so they are ready even if download fails.
        FontLoader.init(context.applicationContext.assets)
        val client = HttpClients.get(context.applicationContext)
        val request = Request.Builder().url(url).build()
        val json = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            // The declared charset is used when the Content-Type names one, otherwise UTF-8; a byte
            // order mark, if present, overrides both and is consumed.
            response.body.string()
        }
        // The response is read on the caller's context; only the parse switches to the default
        // dispatcher.
        return withContext(Dispatchers.Default) {
            parseJson(json)
        }
    }
}
