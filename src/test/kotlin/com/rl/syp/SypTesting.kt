package com.rl.syp

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.render.ScreenState
import com.rl.syp.presentation.MideNexActivity
import com.rl.syp.presentation.MideNexViewModel
import org.robolectric.Shadows.shadowOf
import settings.AppPrefs
import stubs.screenserver.ScreenServer

/** Starts the stubs/ screen server on 127.0.0.1 and points the program's base-URL setting at it. */
fun startScreenServer(): ScreenServer {
    val server = ScreenServer()
    val url = server.start()
    // commit writes at once, so the program reads the new URL on its first request.
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(AppPrefs.NAME, Context.MODE_PRIVATE)
        .edit().putString(AppPrefs.KEY_BASE_URL, url).commit()
    return server
}

/**
 * Throws if the text has not appeared within 10 seconds.
 */
fun ComposeTestRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** The values that the program holds for the screen [screenId], which it sends with each event from it. */
fun ActivityScenario<MideNexActivity>.screenValues(screenId: String): Map<String, String>? {
    var values: Map<String, String>? = null
    // onActivity runs synchronously, so values are set before the return. The result is null
    // unless the screen is a Success.
    onActivity { values = (ViewModelProvider(it)[MideNexViewModel::class.java].screenStates.value[screenId] as? ScreenState.Success)?.uiState?.values }
    return values
}

/** The texts on screen, top to bottom. */
fun ComposeTestRule.screenTexts(): List<String> {
    fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
    return texts(onRoot(useUnmergedTree = true).fetchSemanticsNode())
}

/** Runs the main looper until [done], while the network threads answer. */
fun waitOnMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Runs the tasks queued on the main looper, where answers from the network threads are
        // posted. The sleep gives those threads time to run.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
