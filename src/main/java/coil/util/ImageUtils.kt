/*
 * Provides static helpers for image loading: bitmap config and header constants, quiet closing,
 * MIME lookup from a URL's extension, per-view request manager attachment, asset URI detection and
 * resolving a dimension to pixels. Only requestManager writes state, storing a manager in each
 * view's tag.
 */
package coil.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import java.io.Closeable
import okhttp3.Headers
import request.ViewRequestManager
import resource.R
import size.BoundMode
import size.Pixels

/**
 * A set of utility methods.
 */
object ImageUtils {

    @JvmField
    val SUPPORTED_CONFIGS = arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)

    @JvmField
    val HARDWARE_CONFIG = Bitmap.Config.HARDWARE

    @JvmField
    val EMPTY_HEADERS = Headers.Builder().build()


    /**
     * Swallows checked exceptions from close but rethrows runtime exceptions, so programming
     * errors still surface.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            // Do nothing.
        }
    }

    @JvmStatic
    fun getMimeType(
        mimeTypes: MimeTypeMap,
        url: String?,
    ): String? {
        if (url.isNullOrBlank()) return null
        // For /dir/photo.png?w=1#top, the fragment, query and directories are cut away, leaving
        // png. A name without a dot gives an empty extension.
        val extension = url
            .substringBefore('#')
            .substringBefore('?')
            .substringAfterLast('/')
            .substringAfterLast('.', missingDelimiterValue = "")
        return mimeTypes.getMimeTypeFromExtension(extension)
    }

    @JvmStatic
    fun requestManager(
        view: View
    ): ViewRequestManager {
        // Fast path: get the attached request manager.
        val requestManager = view.getTag(R.id.coil_request_manager) as? ViewRequestManager
        if (requestManager != null) return requestManager

        // Slow path: attach a new request manager.
        return synchronized(view) {
            (view.getTag(R.id.coil_request_manager) as? ViewRequestManager)
                ?.let { return@synchronized it }

            // Rechecking under the view's lock means concurrent callers attach only one manager.
            // The manager listens for attach state changes before it is stored in the tag.
            ViewRequestManager()
                .also { newValue ->
                    view.addOnAttachStateChangeListener(newValue)
                    view.setTag(R.id.coil_request_manager, newValue)
                }
        }
    }

    @JvmStatic
    internal fun Uri.isAndroidAsset(): Boolean {
        // True for file URIs whose first path segment is android_asset.
        return scheme == ContentResolver.SCHEME_FILE && pathSegments.firstOrNull() == "android_asset"
    }

    /** Pixel size of this dimension, or the lowest/highest bound chosen by [priority] when it has none. */
    @JvmStatic
    internal fun androidx.camera.core.impl.utils.f_2.priorityOrder(priority: BoundMode): Int {
        if (this is Pixels) return px
        // Ordinal 0 resolves to Int.MIN_VALUE and ordinal 1 to Int.MAX_VALUE. Any other mode
        // throws.
        return when (priority.ordinal) {
            0 -> Int.MIN_VALUE
            1 -> Int.MAX_VALUE
            else -> throw androidx.camera.core.impl.utils.e_2(0)
        }
    }
}
