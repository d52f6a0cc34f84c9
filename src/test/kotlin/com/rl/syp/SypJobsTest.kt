/*
 * Drives MideNexActivity as a user would, through Compose test actions and an ActivityScenario,
 * against the stub screen server. The tests check which taps reach the server as events and which
 * act locally, how system back pops screens and finally leaves, how a server error shows Retry,
 * and how push with pop-up trims the back stack. launch and tap each wait for an expected text
 * before returning, so the steps run in order. server.received is the server's log of requests,
 * with entries such as "event tap:continue" and "start start".
 */
package com.rl.syp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.rl.syp.presentation.MideNexActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The jobs of the server-driven program, tried as a user would, against the stubs/ screen server. */
@RunWith(AndroidJUnit4::class)
// The server-driven program needs no Application class; the view-based program's App (Koin) stays out.
@Config(application = android.app.Application::class)
class SypJobsTest {
    /**
     * An empty rule, because ActivityScenario launches the activity, not the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A var, so the test that starts without a server can put a fresh one in its place.
     */
    private var server = startScreenServer()
    private lateinit var scenario: ActivityScenario<MideNexActivity>

    private fun launch() {
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        compose.waitForText("Welcome to Couplet")
    }

    private fun tap(text: String, then: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForText(then)
    }

    private fun back() {
        // Goes through the activity's OnBackPressedDispatcher, the same path that system back
        // takes.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * Every test must assign scenario before this runs, because close on an unset lateinit throws.
     */
    @After fun stop() {
        scenario.close()
        server.stop()
    }

    @Test fun tapSendsTheEventAndOpensTheAnsweredScreen() {
        launch()
        tap("Continue", then = "Menu")
        assertTrue("event tap:continue" in server.received)
    }

    @Test fun navigationAndPopHintsActLocally() {
        launch()
        tap("Continue", then = "Menu")
        tap("Close", then = "Welcome to Couplet")
        tap("Continue", then = "Menu")
        tap("Details", then = "Name: Sam")
        // Close and Details are resolved on the device: neither tap reaches the server as an
        // event. Details still loads its screen through a "start details" request.
        assertFalse(server.received.any { it == "event tap:close" || it == "event tap:details" })
        assertTrue("start details" in server.received)
    }

    @Test fun systemBackPopsAndLeavesOnTheLastScreen() {
        launch()
        tap("Continue", then = "Menu")
        back()
        compose.waitForText("Welcome to Couplet")
        assertTrue("event systemBack:system_back" in server.received)
        // The start screen reloads when it shows again; back waits for it as a user would.
        compose.waitUntil(10_000) { server.received.count { it == "start start" } == 2 }
        compose.waitForIdle()
        // This second back, on the start screen, is expected to finish the activity.
        back()
        compose.waitUntil(10_000) { var finishing = false; scenario.onActivity { finishing = it.isFinishing }; finishing }
    }

    @Test fun serverErrorShowsTheErrorAndRetryLoadsAgain() {
        // The first load fails, so the activity opens on the error text, and Retry must then load
        // the start screen.
        server.failNext = 1
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        compose.waitForText("Server error 500")
        tap("Retry", then = "Welcome to Couplet")
    }

    @Test fun backLeavesAnErrorScreen() {
        launch()
        tap("Continue", then = "Menu")
        server.failNext = 1
        tap("Back by server", then = "Server error 500")
        back()
        compose.waitForText("Welcome to Couplet")
    }

    @Test fun theAssetsComeWithTheFirstLoadAfterAStartWithoutTheServer() {
        // Stopping the server first makes the first load fail. startScreenServer then writes the
        // new server's URL into the base-URL setting, and Retry must bring both the screen and its
        // "Couplet" image.
        server.stop()
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        compose.waitForText("Retry")
        server = startScreenServer()
        tap("Retry", then = "Welcome to Couplet")
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Couplet").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun pushWithPopUpToTrimsTheStack() {
        launch()
        tap("Continue", then = "Menu")
        tap("Details", then = "Name: Sam")
        tap("Done", then = "All set")
        // details and menu (inclusive) were popped, so back from "done" lands on the start screen.
        back()
        compose.waitForText("Welcome to Couplet")
    }
}
