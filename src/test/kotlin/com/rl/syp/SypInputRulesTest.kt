/*
 * Checks two rules of text input against the stub screen server: a late server answer to older
 * typed text must not overwrite what the user typed after it, and each sealed Component subclass
 * must be built from wire data by its simple name while an unknown type is refused. Each test
 * builds a real MideNexViewModel over a ScreenRepository and AssetManager that share one AppPrefs
 * and one OkHttpClient. The server is the first field, so startScreenServer has written the
 * base-URL setting before AppPrefs and the rest are constructed.
 */
package com.rl.syp

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.asset.AssetManager
import app.billing.BillingManager
import app.render.ScreenState
import com.rl.syp.data.model.Component
import com.rl.syp.data.model.ComponentData
import com.rl.syp.presentation.MideNexViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repo.ScreenRepository
import settings.AppPrefs

/** The rules that the input components rest on, through the view model and the repository over HTTP to the stubs/ screen server. */
@RunWith(AndroidJUnit4::class)
// The server-driven program needs no Application class; the view-based program's App (Koin) stays out.
@Config(application = android.app.Application::class)
class SypInputRulesTest {
    private val server = startScreenServer()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = AppPrefs(context)
    private val client = OkHttpClient()
    private val assets = AssetManager(context, prefs, client)
    private val viewModel = MideNexViewModel(ScreenRepository(prefs, client, assets), null, assets, prefs, BillingManager(context))

    @After fun stop() = server.stop()

    /**
     * Pumps the main looper until no child job of the view model's scope is still active, so every
     * load or event the view model launched has run to its end.
     */
    private fun settle() = waitOnMain { viewModel.viewModelScope.coroutineContext[Job]!!.children.none { it.isActive } }

    @Test fun anAnswerToOlderTextDoesNotReplaceWhatTheUserTypedSince() {
        viewModel.loadScreen("couplet", "inputs")
        settle()
        val shown = mutableListOf<String?>()
        // An Unconfined collector runs each StateFlow emission at once on the emitting thread, so
        // the partner value of every state shown is recorded in order.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.screenStates.collect { shown += (it["inputs"] as? ScreenState.Success)?.uiState?.values?.get("partner") }
        }
        viewModel.onTextChange("partner", "A")
        // The server has answered "A", and its answer waits on the main thread while the user types on.
        val end = System.currentTimeMillis() + 10_000
        // Leaves the loop only once the server has logged the "A" event and the paused main looper
        // holds queued work, meaning the answer has arrived but has not been applied yet.
        while ("event textChange:partner" !in server.received || shadowOf(Looper.getMainLooper()).isIdle) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
        viewModel.onTextChange("partner", "An")
        settle()
        watch.cancel()
        // Exactly null then "An": the queued answer for "A" never reaches the shown state.
        assertEquals(listOf(null, "An"), shown)
    }

    @Test fun everyComponentTypeIsReadFromTheWireAndAnUnknownOneIsRefused() {
        // For each subclass, for example Text, the type string is "Text", and toComponent must
        // return exactly that class.
        Component::class.sealedSubclasses.forEach {
            assertEquals(it, ComponentData(id = "x", type = it.simpleName!!).toComponent()::class)
        }
        val error = assertThrows(IllegalArgumentException::class.java) { ComponentData(id = "x", type = "Hologram").toComponent() }
        assertEquals("Unknown component type: Hologram", error.message)
    }
}
