package app.scene

import android.content.Context
import app.cache.LessonCache
import ib.y0
import java.io.IOException
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.internal.readBomAsCharset

class LessonDownloader(private val context: Context, private val url: String) {
    suspend fun download(): LessonCache {
        // Fonts are initialised before the network call, so they are ready even if download fails.
        FontLoader.init(context.applicationContext.assets)
        val client = HttpClients.get(context.applicationContext)
        val request = Request.Builder().url(url).build()
        val json = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            response.body?.source()?.use { source ->
                val mediaType = response.body?.contentType()
                // The declared charset is used only when the Content-Type names one; otherwise
                // UTF-8.
                val charset = mediaType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
                // A byte order mark, if present, overrides the header charset and is consumed.
                source.readString(source.readBomAsCharset(charset))
            } ?: throw IOException("empty body")
        }
        // The response is read on the caller's context; only LessonCache construction switches to
        // y0.a.
        return withContext(y0.a) {
            app.cache.LessonCache(json)
        }
    }
}
