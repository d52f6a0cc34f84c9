package com.rl.syp

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.messaging.RemoteMessage
import com.rl.syp.presentation.MideNexActivity
import events.PushMessagingService
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** What the server's answers ask of the app besides screens (purchases, permissions, share, copy, links, downloads, exit, review) and push messages. */
@RunWith(AndroidJUnit4::class)
// The server-driven program needs no Application class; the view-based program's App (Koin) stays out.
@Config(application = android.app.Application::class)
class SypEffectsTest {
    /**
     * The rule launches nothing; open starts the activity with ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A server for each test instance, stopped in stop.
     */
    private val server = startScreenServer()
    /**
     * The application context grants permissions, reads the clipboard and locates the saved files.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set by open, which every test calls before stop reads it.
     */
    private lateinit var scenario: ActivityScenario<MideNexActivity>

    @After fun stop() {
        scenario.close()
        server.stop()
    }

    /** Opens the "More" screen from the menu, then the button [text] on it, and waits for [then]. */
    private fun open(text: String? = null, then: String = "Last message: ") {
        scenario = ActivityScenario.launch(MideNexActivity::class.java)
        compose.waitForText("Welcome to Couplet")
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Menu")
        compose.onNodeWithText("More").performClick()
        compose.waitForText("Last message: ")
        // With no text, open ends on the More screen, whose Last message text it has already
        // waited for.
        text?.let { tap(it, then) }
    }

    /** Taps [text] on a screen that scrolls, and waits for [then]. */
    private fun tap(text: String, then: String? = null) {
        // The buttons of these screens can lie below the visible part, so each is scrolled into
        // view before the click.
        compose.onNodeWithText(text).performScrollTo().performClick()
        then?.let { compose.waitForText(it) }
    }

    /** Waits for [done]; the side effects run in the screen host's effects, so Compose runs its frames meanwhile. */
    private fun until(done: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); done() }

    private fun <T> waitFor(get: (Activity) -> T?): T {
        var value: T? = null
        // onActivity runs the getter on the main thread; the loop stops once a value is non-null,
        // and waitUntil fails after 10 s otherwise.
        until { scenario.onActivity { value = get(it) }; value != null }
        // Reached only with a non-null value, since a timeout throws first.
        return value!!
    }

    /**
     * Compares only the latest toast, so an earlier toast with the same text would not end the
     * wait early.
     */
    private fun waitForToast(text: String) = until { ShadowToast.getTextOfLatestToast() == text }

    @Test fun pricesComeFromTheStore() {
        open("Premium", then = "Show prices")
        tap("Show prices")
        // The screen shows the product details as JSON, so the price is matched as part of a
        // longer text; the dollar sign is escaped inside the Kotlin string.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("\"formattedPrice\":\"\$24.99\"", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("\"productId\":\"premium_monthly\",\"productType\":\"subscription\"", substring = true).assertExists()
    }

    @Test fun aPurchaseStaysUnpaidUntilTheStoreRecordsOne() {
        open("Premium", then = "Buy monthly")
        tap("Buy monthly", then = "Purchase: at the store")
        // The store's sheet ends as if the user backed out: the server hears of no purchase.
        compose.waitForIdle()
        // After Buy, no event starting with purchase has been received.
        assertTrue(server.received.none { it.startsWith("event purchase") })
        // Recording a purchase for the same product makes the screen show the product id joined to
        // the purchase's token.
        val purchase = BillingClient.recordPurchase(context, "premium_monthly")
        compose.waitForText("Purchase: premium_monthly:${purchase.purchaseToken}")
    }

    @Test fun aGrantedPermissionIsAnsweredAndTheQueryReportsEachStatus() {
        open("Permissions", then = "Use the camera")
        // Granted before the tap, so the request is answered granted at once.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        tap("Use the camera", then = "Answer: CAMERA:granted")
        tap("Check permissions", then = "Camera: granted")
        // The microphone was never asked for, so the query reports it as not determined.
        compose.onNodeWithText("Microphone: not_determined").assertExists()
    }

    @Test fun aDeniedPermissionIsAnsweredDenied() {
        open("Permissions", then = "Use the camera")
        tap("Use the camera")
        // Waits until the activity has asked for the permission, then answers that exact request.
        val request = waitFor { shadowOf(it).lastRequestedPermission }
        scenario.onActivity {
            // The request's own code and permissions are passed back, so the answer matches the
            // request the program made.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        compose.waitForText("Answer: CAMERA:denied")
    }

    @Test fun shareCopyAndOpenALinkGoToTheSystem() {
        open()
        tap("Share the app")
        // nextStartedActivity takes each started intent off the list, so the later call for the
        // link gets the view intent and not this chooser.
        val chooser = waitFor { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text is checked.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Plan your dates with Couplet\nhttps://example.com/couplet", send.getStringExtra(Intent.EXTRA_TEXT))
        tap("Copy the invite code")
        waitForToast("Invite code copied")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("COUPLE-42", clipboard.primaryClip!!.getItemAt(0).text)
        tap("Open the help page")
        val view = waitFor { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.com/help"), view.action to view.data)
    }

    @Test fun downloadsSaveTheFilesAndTellHowManyWereSaved() {
        open()
        tap("Save the heart")
        waitForToast("Saved 1 file to Couplet")
        val saved = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Couplet/heart.png")
        // The saved bytes must equal the server's asset file, read relative to the working
        // directory.
        assertArrayEquals(File("stubs/java/stubs/screenserver/assets/couplet/heart.png").readBytes(), saved.readBytes())
        tap("Save a lost picture")
        // The lost picture cannot be saved, so the toast counts 0 of 1.
        waitForToast("Saved 0 of 1 files (see log)")
    }

    @Test fun leaveMovesTheAppToTheBackAndCloseFinishesIt() {
        open()
        tap("Leave for now")
        // takeIf turns false into null, so waitFor keeps polling until the task has been moved to
        // the back.
        waitFor { shadowOf(it).isTaskMovedToBack.takeIf { moved -> moved } }
        tap("Close the app")
        // Same pattern: polls until the activity is finishing.
        waitFor { it.isFinishing.takeIf { finishing -> finishing } }
    }

    /** Play's store, as the review library's own fake stands in for it; counts the review flows launched. */
    class CountingReviewManager(context: Context) : FakeReviewManager(context) {
        /**
         * The counter goes up only after the fake has launched the flow and returned its task.
         */
        override fun launchReviewFlow(activity: Activity, info: ReviewInfo): Task<Void> = super.launchReviewFlow(activity, info).also { launched++ }

        companion object {
            /**
             * Shared by all instances; the review test sets it to 0 before it starts.
             */
            var launched = 0
        }
    }

    /**
     * A Robolectric shadow for ReviewManagerFactory, so that the app's review manager counts each
     * launch.
     */
    @Implements(ReviewManagerFactory::class)
    class FakeStoreReviewManagerFactory {
        companion object {
            /**
             * Static and marked Implementation, so it stands in for the factory's static create.
             */
            @JvmStatic @Implementation
            fun create(context: Context): ReviewManager = CountingReviewManager(context)
        }
    }

    /**
     * The review library's package must be instrumented for Robolectric to apply the shadow to its
     * classes.
     */
    @Config(shadows = [FakeStoreReviewManagerFactory::class], instrumentedPackages = ["com.google.android.play.core.review"])
    @Test fun rateTheAppStartsPlaysReviewFlow() {
        CountingReviewManager.launched = 0
        open()
        tap("Rate the app")
        // Exactly one review flow has been launched.
        until { CountingReviewManager.launched == 1 }
    }

    @Test fun aPushMessageGoesToTheServerWithTheScreen() {
        open()
        // Creates the service and hands it one message built in the test, with a single text
        // entry.
        Robolectric.setupService(PushMessagingService::class.java)
            .onMessageReceived(RemoteMessage.Builder("couplet@fcm.googleapis.com").addData("text", "Date night at 8").build())
        // The screen shows the message's data as JSON.
        compose.waitForText("Last message: {\"text\":\"Date night at 8\"}")
        // The received list must hold this exact entry.
        assertTrue("event notificationReceived:" in server.received)
    }
}
