/*
 * Tests a lesson player: first a full lesson is played through MideNexActivity against a screen
 * server started for each test, then ScenePlayer, loadScene, parseJson and parsePath are called
 * directly. The activity test walks through the lesson's steps, a choice gate with a wrong and a
 * right answer, and a find gate solved by a computed tap, and it checks that the server received
 * the tap event. The direct tests drive ScenePlayer by its methods and read its state values,
 * using the parcel lesson unless a test gives its own JSON.
 */
package com.rl.syp

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.path.parsePath
import app.scene.ChoiceState
import app.scene.ClosePath
import app.scene.Cubic
import app.scene.JsonValue
import app.scene.Line
import app.scene.Move
import app.scene.Point2D
import app.scene.ScenePlayer
import app.scene.loadScene
import app.scene.parseJson
import com.rl.syp.presentation.MideNexActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The lesson player: a lesson from the stubs/ screen server played through MideNexActivity, then the rules it rests on. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w400dp-h800dp")
class SceneTest {
    /**
     * An empty rule, because the activity is launched through ActivityScenario rather than by the
     * rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * JUnit creates a new test instance for each test, so each test starts its own server, which
     * stop() shuts down.
     */
    private val server = startScreenServer()
    /**
     * Stays null in the tests that never launch the activity, which is why stop() closes it with a
     * safe call.
     */
    private var scenario: ActivityScenario<MideNexActivity>? = null
    /**
     * The parcel lesson read from disk, relative to the working directory, and shared by the
     * direct ScenePlayer tests.
     */
    private val lesson = parseJson(File("stubs/java/stubs/screenserver/assets/lessons/parcel.json").readText())

    @After fun stop() {
        scenario?.close()
        server.stop()
    }

    /**
     * Waits for the control before clicking it and for the expected text after, so each step
     * starts only once the previous one has shown its result.
     */
    private fun tap(text: String, then: String) {
        compose.waitForText(text)
        compose.onNodeWithText(text).performClick()
        compose.waitForText(then)
    }

    @Test fun lessonPlaysItsStepsGatesAndDone() {
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        tap("Continue", then = "Menu")
        tap("Extras", then = "Take the lesson")
        tap("Take the lesson", then = "A parcel leaves the shop.")
        tap("Next", then = "Where is it going?")
        tap("Back", then = "A parcel leaves the shop.")
        tap("Next", then = "Where is it going?")
        tap("Back to the shop", then = "Not quite: it left the shop.")
        tap("To your door", then = "Right: to your door.")
        tap("Next", then = "Tap the parcel")
        compose.waitForText("0 / 1")
        // The parcel stands in the middle of the canvas, which lies above the caption at the caption's width.
        val caption = compose.onNodeWithText("It has arrived.").fetchSemanticsNode()
        val box = caption.boundsInRoot
        // The canvas takes the caption's width with a 240:360 height ratio, and a 14dp gap
        // separates it from the caption: a caption 720px wide at density 2 gives a 480px canvas
        // and a 28px gap, so the tap lands 268px above the caption's top.
        val canvasHeight = box.width * 240 / 360
        val gap = 14 * caption.layoutInfo.density.density
        compose.onRoot().performTouchInput { click(Offset(box.center.x, box.top - gap - canvasHeight / 2)) }
        compose.waitForText("1 / 1")
        tap("Done", then = "All set")
        // The find-gate tap must have been reported to the server as a tap event.
        assertTrue("event tap:player" in server.received)
    }

    private fun player(json: String = "", manual: Boolean = true) =
        ScenePlayer(if (json.isEmpty()) lesson else parseJson(json), manual)

    @Test fun chooseGateHoldsNextUntilTheRightAnswer() {
        val p = player()
        p.next {}
        assertTrue(p.nextDisabled.value)
        // The first choice is wrong and leaves next disabled; the second is right, locks the
        // choices and enables next.
        p.choose(p.choices.value[0])
        assertEquals(ChoiceState.WRONG, p.choices.value[0].state)
        assertFalse(p.feedback.value!!.good)
        assertTrue(p.nextDisabled.value)
        p.choose(p.choices.value[1])
        assertEquals(ChoiceState.CORRECT, p.choices.value[1].state)
        assertTrue(p.feedback.value!!.good)
        assertTrue(p.choicesLocked.value)
        assertFalse(p.nextDisabled.value)
        // The right answer's `then` showed the door.
        assertEquals(1.0, p.document.nodesById["door"]!!.getDouble("opacity", 0.0), 0.0)
    }

    @Test fun findGateIsSolvedByATapOnTheTargetOnly() {
        val p = player()
        p.jumpTo(2)
        // Taps are in scene units: (20, 20) misses the target and leaves the progress at 0 / 1,
        // while (190, 130) solves it.
        p.tapAt(20.0, 20.0)
        assertEquals("0 / 1", p.progress.value)
        assertTrue(p.nextDisabled.value)
        p.tapAt(190.0, 130.0)
        assertEquals("1 / 1", p.progress.value)
        assertFalse(p.nextDisabled.value)
        // The gate's `then` set the label's text.
        assertEquals("Str(s=Delivered)", p.document.nodesById["label"]!!.props["text"].toString())
        // A target in a group drawn at zero opacity isn't seen, so a tap on it finds nothing.
        val hidden = player("""{"nodes": [{"type": "group", "initial": {"opacity": 0}, "children": [{"id": "box", "type": "rect", "x": 50, "y": 50, "w": 40, "h": 40, "fill": "#000000"}]}],
            "steps": [{"caption": "A", "gate": {"kind": "find", "targets": [{"id": "box"}]}}]}""")
        hidden.tapAt(50.0, 50.0)
        assertEquals("0 / 1", hidden.progress.value)
    }

    @Test fun backReplaysTheEarlierStepsFromTheStart() {
        val p = player()
        p.next {}
        p.choose(p.choices.value[1])
        assertEquals(1.0, p.document.nodesById["door"]!!.getDouble("opacity", 0.0), 0.0)
        // Going back rebuilds the scene up to the earlier step, so the door shown by the right
        // answer is hidden again.
        p.back()
        assertEquals(0, p.stepIndex.intValue)
        assertEquals(0.0, p.document.nodesById["door"]!!.getDouble("opacity", 1.0), 0.0)
    }

    @Test fun autoStepAdvancesAfterItsDelayUnlessMotionIsReduced() {
        val json = """{"steps": [{"caption": "A", "advance": "auto", "after_ms": 500}, {"caption": "B"}]}"""
        val auto = player(json, manual = false)
        val manual = player(json, manual = true)
        // With after_ms 500, the auto player still shows A at 400 ms and B at 600 ms, while the
        // manual player stays on A.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals("A", auto.caption.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("B", auto.caption.value)
        assertEquals("A", manual.caption.value)
    }

    @Test fun lessonThatFailsToLoadCallsItsFailure() {
        val base = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("syp", Context.MODE_PRIVATE).getString("base_url", null)
        val doc = mutableStateOf<JsonValue?>(null)
        var failed = false
        // A lesson that can't be fetched calls the failure lambda and leaves the document state
        // null.
        runBlocking { loadScene("${base}assets/lessons/missing.json", ApplicationProvider.getApplicationContext(), doc) { failed = true } }
        assertTrue(failed)
        assertNull(doc.value)
        // parseJson rejects text after a complete value, with a message starting with Trailing
        // data.
        assertTrue(runCatching { parseJson("""{"title": "x"} trailing""") }.exceptionOrNull()!!.message!!.startsWith("Trailing data"))
    }

    @Test fun badPathKeepsWhatCameBeforeTheFault() {
        // The relative h10 from (10, 10) ends at (20, 10); the malformed L x30 stops parsing, and
        // only the segments before it are kept.
        assertEquals(listOf(Move(Point2D(10.0, 10.0)), Line(Point2D(20.0, 10.0))), parsePath("M10 10 h10 L x30").segments)
        val arc = parsePath("M0 0a5 5 0 0 1 10 0z").segments
        // The arc from (0, 0) to (10, 0) is turned into cubics, the last ending at (10, 0), and
        // the closing z follows it.
        assertEquals(Point2D(10.0, 0.0), (arc[arc.size - 2] as Cubic).point)
        assertEquals(ClosePath, arc.last())
    }
}
