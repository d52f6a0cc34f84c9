/*
 * Launches HomeActivity under Robolectric with native graphics against a fresh BackendServer, as a
 * user signed out of a clean install would see it. The test first writes the server's URL into the
 * settings preferences and then starts the activity. It waits until Compose shows the text
 * "Couplet", draws the window's decor view into a PNG file, and prints the texts found. The texts
 * come from two walks: TextViews in the View tree and Text entries in the Compose semantics tree.
 */
package com.ralvovio.couplet

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ralvovio.couplet.ui.home.HomeActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer

/**
 * The README's start command for the view-based program (`mvn -B -q test -Dtest=HomeStart`): starts it
 * as a new user would, against the backend stand-in, saves target/home-start.png and prints the texts
 * on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeStart {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        // use closes the server when the run ends, even when it throws.
        BackendServer().use { backend -> startAgainst(backend) }
    }

    private fun startAgainst(backend: BackendServer) {
        // commit writes synchronously, so the URL is stored before the launch below begins.
        ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("settings", 0)
            .edit().putString("api_base_url", backend.url).commit()
        ActivityScenario.launch(HomeActivity::class.java).use { scenario ->
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Couplet").fetchSemanticsNodes().isNotEmpty() }
            // Runs queued main-looper work so that pending layout and posted updates finish before
            // the drawing.
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                val root = activity.window.decorView
                // The bitmap takes the decor view's size; a zero width or height would make
                // createBitmap throw.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(android.graphics.Canvas(bitmap))
                File("target/home-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                val texts = mutableListOf<String>()
                // A depth-first walk that keeps only shown TextViews, meaning the view and all its
                // ancestors are visible.
                fun views(view: View) {
                    if (view is TextView && view.isShown) texts += view.text.toString()
                    if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i))
                }
                views(root)
                // Compose text lives in semantics nodes, not in Views, so a second walk reads each
                // node's Text list.
                fun nodes(node: SemanticsNode) {
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                    node.children.forEach(::nodes)
                }
                // The unmerged tree keeps each child's text as its own node instead of folding it
                // into its parent.
                nodes(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
                println("Screenshot: target/home-start.png\nTexts on screen:\n" + texts.joinToString("\n") { "  $it" })
            }
        }
    }
}
