package com.ralvovio.couplet.ui.tabbar

/** Events for the signed-in start (pushes, deep links); no source delivers any yet. */
class TabbarEventHandler {
    /**
     * Returns at once, so awaiting it costs nothing.
     */
    suspend fun handleEvents() = Unit
}
