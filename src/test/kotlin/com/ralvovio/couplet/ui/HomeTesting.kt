/*
 * The base class for the HomeActivity tests. Each test instance gets its own BackendServer; before
 * each test, FirebaseAuth is signed out and the settings preference is pointed at the server's
 * URL. Helpers launch the activity, look up views after draining the main looper, click and type,
 * and poll a condition while moving both the looper clock and the Compose clock forward. Account
 * helpers create FirebaseAuth users, store their profiles in the backend, pair two accounts by an
 * invite code, and call the backend through the ApiService the app registered in Koin. tearDown
 * closes the scenario, then the server, then stops Koin.
 */
package com.ralvovio.couplet.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import java.time.Duration
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.api.ApiService
import com.ralvovio.couplet.domain.model.UserResponse
import com.ralvovio.couplet.domain.request.SendIdeaRequest
import com.ralvovio.couplet.ui.home.HomeActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** Starts HomeActivity as a new user would, against the backend and sign-in stand-ins; what its tests share. */
abstract class HomeTesting {
    /**
     * An empty rule starts no activity; it attaches to whichever activity the scenario launches.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * JUnit creates a new instance for each test, so every test gets its own server.
     */
    protected val backend = BackendServer()
    protected lateinit var scenario: ActivityScenario<HomeActivity>
    protected lateinit var activity: HomeActivity

    @Before fun setUp() {
        // Signing out first makes every test start signed out, whatever the previous test left
        // behind.
        FirebaseAuth.getInstance().signOut()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putString("api_base_url", backend.url).commit()
    }

    @After fun tearDown() {
        // A test that never called start has no scenario to close.
        if (::scenario.isInitialized) scenario.close()
        backend.close()
        // stopKoin clears the global Koin context, so the app in the next test can start it again.
        stopKoin()
    }

    protected fun start() {
        scenario = ActivityScenario.launch(HomeActivity::class.java)
        // onActivity runs on the main thread and hands over the live activity that nav and view
        // read.
        scenario.onActivity { activity = it }
    }

    /**
     * Read again on every use, so it follows a recreated activity once the activity field is
     * updated.
     */
    protected val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Polls for up to 10 seconds of wall time; each round idles the main looper for 10 ms, moves
     * Compose on by one frame and sleeps 5 ms.
     */
    protected fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // On timeout, check throws an IllegalStateException whose message names what was
            // awaited.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The looper's and Compose's clocks move on too, so that frames (layout, recomposition) come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(5)
        }
    }

    /**
     * The resource entry name, for example logIn, labels the timeout message.
     */
    protected fun waitForScreen(id: Int) = waitFor(activity.resources.getResourceEntryName(id)) { nav.currentDestination?.id == id }

    protected fun <T : View> view(id: Int): T {
        // Drains the looper first, so that pending fragment transactions and layouts have created
        // the view.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(id)
    }

    /**
     * setText sets the field directly, without sending key events.
     */
    protected fun type(id: Int, text: String) = view<TextView>(id).setText(text)

    protected fun click(id: Int) {
        view<View>(id).performClick()
        // Idles afterwards so that work posted by the click has run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun clickUp(toolbar: Int) {
        val bar = view<Toolbar>(toolbar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
    }

    protected fun signUp(email: String, password: String) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Looked up on each use in the Koin context the running app started.
     */
    private val api get() = GlobalContext.get().get<ApiService>()

    /** A signed-in account with a name, as the backend knows it (the sign-in stand-in keeps accounts across tests). */
    protected fun account(email: String, name: String, premium: Boolean = false): String {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD)
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The stored profile fills every user field, with the gender fixed to Female.
        backend.users[uid] = JSONObject().put("id", uid).put("displayName", name).put("email", email).put("is_premium", premium)
            .put("cloud_message_registration_token", JSONObject.NULL).put("gender", "Female")
        return uid
    }

    /** A call to the backend through the app's own ApiService, signed in as [email]. */
    protected fun <T> asAccount(email: String, call: suspend ApiService.() -> T): T {
        // Leaves this account signed in, so callers sign the app's user back in afterwards.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD)
        // runBlocking holds the test thread until the suspend call returns.
        return runBlocking { api.call() }
    }

    /** Ann (at [ann]) and Bo Berg (at [bo]), paired by Bo's invite code; Ann is signed in. */
    protected fun couple(ann: String, bo: String): String {
        // asAccount(ann) runs last, which leaves Ann signed in: Bo's code is generated as Bo and
        // then accepted as Ann.
        account(bo, "Bo Berg")
        val uid = account(ann, "Ann Lee")
        val code = asAccount(bo) { generatePairingCode().pairingCode }
        asAccount(ann) { acceptPairingCode(mapOf("pairing_code" to code)) }
        return uid
    }

    /**
     * Votes on one idea as that account, with the request's other fields empty or null.
     */
    protected fun voteAs(email: String, ideaId: String, response: UserResponse) =
        asAccount(email) { vote(SendIdeaRequest(ideaId, "", "", response, null, null, null, null), null) }

    protected companion object {
        const val PASSWORD = "pass-word"
    }
}
