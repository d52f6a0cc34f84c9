package app.render

import android.content.Context
import android.os.Environment
import android.util.Log
import com.rl.syp.data.model.DownloadItem
import java.io.File
import java.net.URL

/** Navigation that the view model asks of the screen host. */
sealed class NavigationEvent

/**
 * popUpTo and popUpToInclusive travel with the target, so a single event can both navigate and
 * trim the back stack.
 */
data class NavigateToScreen(
    val appId: String,
    val screenId: String,
    val popUpTo: String?,
    val popUpToInclusive: Boolean
) : NavigationEvent()

data class PopScreen(val popUpTo: String?) : NavigationEvent()

/** A permission request or query that the screen host answers. */
sealed class PermissionEvent

data class OpenUrl(val url: String)

data class ShareContent(val text: String?, val url: String?, val title: String?)

data class CopyEvent(val text: String, val toast: String?)

data class DownloadRequest(val items: List<DownloadItem>, val album: String) {
    /** Saves each item under the app's Pictures/[album] folder; gives how many were saved. */
    fun saveAll(context: Context): Int {
        // The folder is in the app's own external files area. mkdirs is called on every save,
        // including when the folder already exists.
        val dir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), album).apply { mkdirs() }
        // Each item is fetched and written on its own. A failure is logged and left out of the
        // count, and the remaining items still run. Only the last path element of filename is
        // used, so a filename with directories still lands in dir.
        return items.count { item ->
            runCatching { URL(item.url).openStream().use { input -> File(dir, File(item.filename).name).outputStream().use { input.copyTo(it) } } }
                .onFailure { Log.w("Navigation", "Download of ${item.url} failed", it) }.isSuccess
        }
    }
}

sealed class ExitEvent

object MoveToBackEvent : ExitEvent()

object FinishEvent : ExitEvent()

/** A request for the store's review prompt. */
object ReviewRequest
