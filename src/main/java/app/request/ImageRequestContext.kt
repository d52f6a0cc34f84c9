/*
 * Holds the Android Context that image requests are made with.
 */
package app.request

import android.content.Context

class ImageRequestContext(val context: Context)
