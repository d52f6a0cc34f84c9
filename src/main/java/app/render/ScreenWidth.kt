package app.render

/** The screen width in dp that SypRootContent last saw; AuthHeaderInterceptor sends it. 0 is unknown. */
object ScreenWidth {
    @Volatile
    var widthDp: Int = 0
}
