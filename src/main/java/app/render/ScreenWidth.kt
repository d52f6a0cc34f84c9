package app.render

import android.content.res.Configuration

/** The screen width in dp that SypRootContent last saw; AuthHeaderInterceptor sends it. 0 is unknown. */
object ScreenWidth {
    @Volatile
    var widthDp: Int = 0
}

fun onScreenWidthChanged(configuration: Configuration) {
    val screenWidthDp = configuration.screenWidthDp
    // Widths of zero or less, such as 0 when the width is undefined, keep the previous value.
    if (screenWidthDp > 0) {
        ScreenWidth.widthDp = screenWidthDp
    }
}
