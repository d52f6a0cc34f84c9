package com.ralvovio.couplet.ui

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.home.HomeActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

/** Starts HomeActivity as a new user would, against the backend and sign-in stand-ins; what its tests share. */
abstract class HomeTesting {
    @get:Rule val compose = createEmptyComposeRule()

    protected val backend = BackendServer()
    protected lateinit var scenario: ActivityScenario<HomeActivity>
    protected lateinit var activity: HomeActivity

    @Before fun setUp() {
        FirebaseAuth.getInstance().signOut()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putString("api_base_url", backend.url).commit()
    }

    @After fun tearDown() {
        if (::scenario.isInitialized) scenario.close()
        backend.close()
        stopKoin()
    }

    protected fun start() {
        scenario = ActivityScenario.launch(HomeActivity::class.java)
        scenario.onActivity { activity = it }
    }

    protected val nav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    protected fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The looper's and Compose's clocks move on too, so that frames (layout, recomposition) come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(5)
        }
    }

    protected fun waitForScreen(id: Int) = waitFor(activity.resources.getResourceEntryName(id)) { nav.currentDestination?.id == id }

    protected fun <T : View> view(id: Int): T {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(id)
    }

    protected fun type(id: Int, text: String) = view<TextView>(id).setText(text)

    protected fun click(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    protected fun signUp(email: String, password: String) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
        FirebaseAuth.getInstance().signOut()
    }
}
