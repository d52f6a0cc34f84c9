/*
 * Keys a Uri by its string form and appends the UI night-mode bits for android.resource URIs, so
 * one resource URI yields different keys in day and night configurations.
 */
package app.cachekey

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import app.request.ImageRequestContext

class UriCacheKeyMapper : CacheKeyMapper<Uri> {

    override fun cacheKey(data: Uri, context: ImageRequestContext): String {
        val uriString = data.toString()
        if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Also include the night mode bits of the UI mode.
            val nightMode = context.context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            // For example, a night configuration has bits UI_MODE_NIGHT_YES (32), so the key ends
            // in "-32".
            return "$uriString-$nightMode"
        }
        return uriString
    }
}
