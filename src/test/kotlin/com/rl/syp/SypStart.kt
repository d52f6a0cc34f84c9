/*
 * Launches the program as a user first would, waits for the start screen's text and its "Couplet"
 * image, saves the root as a PNG under target/ and prints every text on screen. Unlike the other
 * tests, @Config keeps the manifest's Application, so the view-based App starts Koin, and @After
 * must call stopKoin.
 */
package com.rl.syp

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.rl.syp.presentation.MideNexActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The README's start: the program against the stubs/ screen server, its first screen saved and its texts printed. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class SypStart {
    @get:Rule val compose = createEmptyComposeRule()
    private val server = startScreenServer()

    @Test fun firstStartShowsTheServersStartScreen() {
        // use closes the scenario when the block ends, even if an assertion fails.
        ActivityScenario.launch(MideNexActivity::class.java).use {
            compose.waitForText("Welcome to Couplet")
            compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Couplet").fetchSemanticsNodes().isNotEmpty() }
            val png = File("target/syp-start.png")
            // The quality of 100 is ignored for PNG, which is lossless.
            png.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = compose.screenTexts()
            println("Screenshot: ${png.path}\nTexts on screen:\n" + texts.joinToString("\n") { "  $it" })
            // containsAll checks neither order nor absence of other texts.
            assertTrue(texts.containsAll(listOf("Welcome to Couplet", "Hello, friend! Plan your next date together.", "Continue")))
        }
    }

    @After fun stop() {
        server.stop()
        stopKoin() // the view-based program's App starts Koin for each test's application
    }
}
