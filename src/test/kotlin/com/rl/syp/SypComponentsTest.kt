/*
 * Opens the components part of the server-driven app and tries its forms, layouts, overlays,
 * effects and theme colours. It checks the semantics tree, the pixels of captured images and the
 * events the screen server received. open launches the activity and walks from the welcome screen
 * to the components screen, then taps one more button if asked. tap can first scroll a button into
 * view. The effect, rain and debounce tests stop the Compose main clock so that a running
 * animation or a timer is seen at a known time; each turns autoAdvance back on at its end. stop
 * closes the activity and then the server of this test instance.
 */
package com.rl.syp

import android.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.rl.syp.presentation.MideNexActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The input, container and overlay components and the theme's colours, tried as a user would, against the stubs/ screen server. */
@RunWith(AndroidJUnit4::class)
// The server-driven program needs no Application class; the view-based program's App (Koin) stays out.
@Config(application = android.app.Application::class)
class SypComponentsTest {
    /**
     * The rule launches no activity; open starts one with ActivityScenario and the rule drives its
     * Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A new server for each test instance; stop shuts it down.
     */
    private val server = startScreenServer()
    /**
     * Set by open, which every test calls before stop reads it.
     */
    private lateinit var scenario: ActivityScenario<MideNexActivity>

    /** Opens the components screen from the menu, then the button [text] on it, and waits for [then]. */
    private fun open(text: String?, then: String) {
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        compose.waitForText("Welcome to Couplet")
        tap("Continue", then = "Menu")
        tap("Components", then = "Try what the screens can hold")
        // With a null text, open stays on the components screen.
        text?.let { tap(it, then) }
    }

    private fun tap(text: String, then: String, scroll: Boolean = false) {
        // performScrollTo is needed for buttons below the visible part of a scrolling screen,
        // since a click outside the view would miss.
        compose.onNodeWithText(text).apply { if (scroll) performScrollTo() }.performClick()
        compose.waitForText(then)
    }

    /**
     * onAllNodesWithText returns an empty list rather than failing, so the wait ends as soon as no
     * node shows the text.
     */
    private fun waitForNoText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @After fun stop() {
        scenario.close()
        server.stop()
    }

    @Test fun enteredValuesGoToTheServerAndTheReviewShowsThem() {
        open("Forms", then = "About your dates")
        compose.onNodeWithText("Your partner's name").performTextInput("Ann")
        compose.onNodeWithText("City").performTextInput("Lyon")
        compose.onNodeWithText("Password").performTextInput("secret")
        // The password shows as dots until its toggle reveals it.
        fun shown(text: String) = SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(text))
        // The six dots stand for the six letters of the typed password.
        compose.onNodeWithText("Password").assert(shown("••••••"))
        tap("Show", then = "Hide")
        compose.onNodeWithText("Password").assert(shown("secret"))
        // The toggle keeps its label, so the wait only confirms that the node is still there after
        // the click.
        tap("Remind me of date night", then = "Remind me of date night", scroll = true)
        // Tapping "—" brings the plan choices up; Premium showing means the list is open before
        // Plus is tapped.
        tap("—", then = "Premium", scroll = true)
        tap("Plus", then = "Plus")
        // The slider is found as the only node with SetProgress and gets 30 directly, with no
        // drag; onNode fails if more than one node matched.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(30f) }
        // Each event carries the values that the program holds, so each answer is waited for before the next event
        compose.waitUntil(10_000) { scenario.screenValues("inputs")?.get("budget") == "30" }
        // The day button is scrolled to and tapped; the next wait checks the date value that the
        // program holds.
        tap("20", then = "20", scroll = true)
        compose.waitUntil(10_000) { scenario.screenValues("inputs")?.get("date") == "2026-02-20" }
        // Seven textChange events must have reached the server before Review is tapped, so the
        // review request comes after all of them.
        compose.waitUntil(10_000) { server.received.count { it.startsWith("event textChange:") } == 7 }
        tap("Review", then = "Your answers", scroll = true)
        // drop(1) leaves out the screen's first text; the note is blank because this test types
        // nothing into it.
        assertEquals(
            listOf("Partner: Ann", "City: Lyon", "Note: ", "Reminder: true", "Plan: Plus", "Budget: 30", "Date: 2026-02-20"),
            compose.screenTexts().drop(1)
        )
    }

    @Test fun listsPagesTabsSheetsAndMessagesShowAsTheServerSays() {
        open("Layouts", then = "Romantic")
        // Index 11 is the twelfth item, counting from zero, which is why the wait is for Idea 12.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(11)
        compose.waitForText("Idea 12: Karaoke")
        tap("Pages", then = "Page 1 of 3")
        // The pager is the node with a horizontal scroll range; one swipe to the left moves it a
        // page, and the text shows the page reported back.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)).performTouchInput { swipeLeft() }
        compose.waitForText("Last page seen: 1")
        tap("More", then = "Show tip")
        tap("Show tip", then = "Plan one surprise a week")
        // A plain click, since the wait that follows is for the text to disappear.
        compose.onNodeWithText("Hide tip").performClick()
        waitForNoText("Plan one surprise a week")
        tap("Open sheet", then = "A sheet from the server")
        compose.onNodeWithText("Close sheet").performClick()
        waitForNoText("A sheet from the server")
        tap("Save", then = "Saved")
        // The Saved message goes away without any tap, so the test only waits for it to vanish.
        waitForNoText("Saved")
        tap("←", then = "Try what the screens can hold")
        // containsAll ignores order and any other events, so only the presence of these four is
        // checked.
        assertTrue(server.received.containsAll(listOf("event tap:tab_pages", "event pageChanged:pager", "event tap:tab_more", "event tap:arrow_back")))
    }

    /**
     * Native graphics mode makes captureToImage return real drawn pixels, which the colour checks
     * need.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun theEffectIsDrawnOverTheScreenWhileItRuns() {
        open(null, then = "Celebrate")
        tapWithTheClockStopped("Celebrate", then = "Well done!")
        compose.mainClock.advanceTimeBy(600)
        // 600 ms in, the centre shows the effect's colour.
        assertEquals(0xFFFFC107.toInt(), centrePixel())
        compose.mainClock.advanceTimeBy(2000)
        // 2600 ms in, the centre shows the same colour that theServersThemeColoursReachTheScreen
        // reads as the background, so the effect has stopped drawing over the screen.
        assertEquals(0xFFFFF8E1.toInt(), centrePixel())
        compose.mainClock.autoAdvance = true
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun rainFallsStraightDownFromFrameToFrame() {
        open("Celebrate", then = "Let it rain")
        tapWithTheClockStopped("Let it rain", then = "It rains")
        compose.mainClock.advanceTimeBy(600)
        // The rain must already show in some column, or the comparison below would pass on two
        // empty lists.
        val columns = rainColumns()
        assertTrue(columns.isNotEmpty())
        compose.mainClock.advanceTimeByFrame()
        // Between two frames the set of blue columns stays the same, so the drops move only up or
        // down.
        assertEquals(columns, rainColumns())
        compose.mainClock.autoAdvance = true
    }

    /** Taps [text] with the clock stopped, so that the screen is seen while its effect runs, and waits for [then]. */
    private fun tapWithTheClockStopped(text: String, then: String) {
        // From here time moves only when the test advances it, so the tap's answer is shown near
        // the start of the effect.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(text).performClick()
        compose.waitUntil(10_000) {
            // Each check moves the clock by one frame so that the server's answer can be composed
            // while the clock stays stopped.
            compose.mainClock.advanceTimeByFrame()
            compose.onAllNodesWithText(then).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** The columns of the screen where a raindrop's blue shows. */
    private fun rainColumns() = compose.onRoot().captureToImage().asAndroidBitmap().let { screen ->
        (0 until screen.width).filter { x -> (0 until screen.height).any { y -> screen.getPixel(x, y).let { Color.blue(it) - Color.red(it) > 80 } } }
    }

    /**
     * The pixel at the middle of the root image, where the effect is expected to draw.
     */
    private fun centrePixel() = compose.onRoot().captureToImage().asAndroidBitmap().let { it.getPixel(it.width / 2, it.height / 2) }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun theServersThemeColoursReachTheScreen() {
        open(null, then = "Forms")
        val screen = compose.onRoot().captureToImage().asAndroidBitmap()
        // Two pixels in from the bottom-left corner the screen shows only its background.
        assertEquals(0xFFFFF8E1.toInt(), screen.getPixel(2, screen.height - 2))
        val button = compose.onNodeWithText("Forms").captureToImage().asAndroidBitmap()
        // One eighth across and halfway down the button lies its fill, clear of the label in the
        // middle.
        assertEquals(0xFF6A1B9A.toInt(), button.getPixel(button.width / 8, button.height / 2))
    }

    /**
     * Three keys typed with the clock stopped fall within the field's wait, so only the final text
     * is sent.
     */
    @Test fun aDebouncedFieldSendsOnlyWhatTheUserEndsWith() {
        open("Forms", then = "About your dates")
        // Typed faster than the field's 500 ms wait: the clock stands still between the keys.
        compose.mainClock.autoAdvance = false
        listOf("H", "i", "!").forEach { compose.onNodeWithText("A note for your partner").performTextInput(it) }
        // 600 ms passes the 500 ms wait after the last key, so the field sends once.
        compose.mainClock.advanceTimeBy(600)
        compose.mainClock.autoAdvance = true
        compose.waitUntil(10_000) { "event textChange:note" in server.received }
        tap("Review", then = "Note: Hi!", scroll = true)
        // Exactly one textChange for the note, carrying the whole text, which the review shows as
        // Hi!.
        assertEquals(1, server.received.count { it == "event textChange:note" })
    }
}
