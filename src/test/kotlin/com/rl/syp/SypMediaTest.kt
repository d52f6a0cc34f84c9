package com.rl.syp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.rl.syp.presentation.MideNexActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The media jobs of the server-driven program (Extras on the menu), as a user runs them, against the stubs/ screen server. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w400dp-h800dp")
class SypMediaTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val server = startScreenServer()
    private lateinit var scenario: ActivityScenario<MideNexActivity>

    /**
     * Launches the activity and taps Continue, Extras and then [button]. Before each tap it waits
     * for the button's text to appear, and after each tap it waits for the text that should
     * follow.
     */
    private fun open(button: String, title: String) {
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        for ((tap, then) in listOf("Continue" to "Menu", "Extras" to "Take the lesson", button to title)) {
            compose.waitForText(tap)
            compose.onNodeWithText(tap).performClick()
            compose.waitForText(then)
        }
    }

    @After fun stop() {
        scenario.close()
        StandInCamera.remove()
        server.stop()
    }

    @Test fun pickedPhotoIsUploadedAndTheServersNextScreenShowsIt() {
        open("Share a photo", "Photo")
        // Reads the activity's cacheDir inside onActivity and copies heart.png there, so the
        // picked Uri points to a file the app can read.
        val file = File(scenario.let { var dir: File? = null; it.onActivity { a -> dir = a.cacheDir }; dir }, "heart.png")
        File("stubs/java/stubs/screenserver/assets/couplet/heart.png").copyTo(file, overwrite = true)
        compose.onNodeWithText("▣").performClick()
        scenario.onActivity {
            // Robolectric records the started activity instead of opening a picker. The test
            // checks that it is a GET_CONTENT request and answers it with RESULT_OK and the file's
            // Uri.
            val picker = shadowOf(it).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Your photo").fetchSemanticsNodes().isNotEmpty() }
        // single throws unless exactly one upload was logged.
        val upload = server.received.single { it.startsWith("upload photos/") }
        assertTrue(upload.endsWith("heart.png"))
        // The upload must come before the mediaPicked event in the log. indexOf gives -1 for a
        // missing event, which also fails this check.
        assertTrue(server.received.indexOf("event mediaPicked:picker") > server.received.indexOf(upload))
    }

    @Test fun pinchZoomsAndDragPansWithinTheImage() {
        open("Look closer", "Heart up close")
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("Zoomable heart").fetchSemanticsNodes().isNotEmpty() }
        val image = compose.onNodeWithContentDescription("Zoomable heart")
        val start = image.fetchSemanticsNode().positionInRoot
        val width = image.fetchSemanticsNode().size.width
        image.performTouchInput {
            // The fingers start 40 px apart and end 600 px apart, asking for 15× zoom, which stops
            // at the largest scale of 3. Worked through: the centre stays at start.x + w/2 and the
            // new width is 3w, so the left edge lands at start.x + w/2 − 3w/2 = start.x − w.
            pinch(center - Offset(20f, 0f), center - Offset(300f, 0f), center + Offset(20f, 0f), center + Offset(300f, 0f))
        }
        compose.waitForIdle()
        // Zoomed to the largest scale, 3, about the centre: the left edge moves out by one width.
        assertEquals(start.x - width, image.fetchSemanticsNode().positionInRoot.x, 2f)
        // Three full-width swipes from left to right push the pan well past its limit, so the
        // clamp decides where the image stops.
        repeat(3) { image.performTouchInput { swipe(centerLeft, centerRight) } }
        compose.waitForIdle()
        // Panned right as far as it goes: the image's left edge stops at the frame's.
        assertEquals(start.x, image.fetchSemanticsNode().positionInRoot.x, 2f)
    }

    @Test fun scannedCodeGoesToTheServerAndTheScannerCloses() {
        val matrix = QRCodeWriter().encode("COUPLET-42", BarcodeFormat.QR_CODE, 240, 240)
        StandInCamera.install(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 240) for (y in 0 until 240) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        })
        open("Scan a code", "Scanner")
        compose.waitForText("Code: COUPLET-42")
        compose.waitForIdle()
        // Exactly one textChange event from the scanner reaches the server.
        assertEquals(1, server.received.count { it == "event textChange:scanner" })
        // Once the code has been read, no PreviewView is left anywhere in the window's view tree.
        scenario.onActivity { assertTrue(views(it.window.decorView).none { v -> v is PreviewView }) }
    }

    /**
     * Flattens the tree depth-first, with each parent ahead of its children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
