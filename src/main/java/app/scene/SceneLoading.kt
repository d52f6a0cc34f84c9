package app.scene

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/** The HTTP client that lessons (and other files the screens name) are fetched with, made once. */
internal object HttpClients {
    /**
     * lazy builds the client on first use, and its default synchronisation creates it only once
     * across threads.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * context is not used; every call returns the same client.
     */
    fun get(context: Context): OkHttpClient = client
}

/** Fetches and parses the lesson at [url] into [doc]; on any failure calls [onFail]. */
suspend fun loadScene(url: String, context: Context, doc: MutableState<JsonValue?>, onFail: () -> Unit) {
    try {
        // The download and parse run on the IO dispatcher. doc is set back on the caller's context
        // once they finish.
        doc.value = withContext(Dispatchers.IO) { LessonDownloader(context, url).download() }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that leaving composition is not reported as a failed load.
        throw e
    } catch (e: Exception) {
        sceneWarning("lesson $url didn't load: $e")
        // onFail does not touch doc, so a document from an earlier load stays in place.
        onFail()
    }
}
