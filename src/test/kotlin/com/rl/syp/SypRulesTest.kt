/*
 * Checks ordering rules of MideNexViewModel directly, without the UI: answers that arrive out of
 * order, loads that a navigation overtakes, and asset lookup after a download. The tests get real
 * server answers by calling the repository inside runBlocking, then hand those answers to
 * handleNavigationAction in an order they choose. settle pumps the main looper until every job the
 * view model launched has finished.
 */
package com.rl.syp

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.asset.AssetManager
import app.billing.BillingManager
import app.render.NavigateToScreen
import app.render.ScreenState
import com.rl.syp.data.model.EventType
import com.rl.syp.data.model.UiEvent
import com.rl.syp.presentation.MideNexViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import repo.ScreenRepository
import settings.AppPrefs

/** The rules the jobs rest on, through the view model and the repository over HTTP to the stubs/ screen server. */
@RunWith(AndroidJUnit4::class)
// The server-driven program needs no Application class; the view-based program's App (Koin) stays out.
@Config(application = android.app.Application::class)
class SypRulesTest {
    private val server = startScreenServer()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = AppPrefs(context)
    private val client = OkHttpClient()
    private val assets = AssetManager(context, prefs, client)
    private val repository = ScreenRepository(prefs, client, assets)
    private val viewModel = MideNexViewModel(repository, null, assets, prefs, BillingManager(context))

    @After fun stop() = server.stop()

    private fun settle() = waitOnMain { viewModel.viewModelScope.coroutineContext[Job]!!.children.none { it.isActive } }

    /**
     * The current state for the screen, or null if the view model holds none for that id.
     */
    private fun state(screenId: String) = viewModel.screenStates.value[screenId]

    @Test fun staleResponsesAreDroppedBySequenceNumber() {
        viewModel.loadScreen("couplet", "details")
        settle()
        val shown = (state("details") as ScreenState.Success).uiState
        // Two text changes are sent one after the other from the same shown state, so each answer
        // carries its own sequence number.
        val (older, newer) = listOf("Ann", "Bea").map { name ->
            runBlocking { repository.sendEvent(shown, UiEvent(EventType.TEXT_CHANGE, "name", name), "details") }.getOrThrow()
        }
        assertTrue(newer.seq > older.seq)
        viewModel.handleNavigationAction(newer, "details", newer.seq)
        // The older answer arrives last but has the lower seq, so it must be ignored, and the
        // newer answer's "Bea" must stay in both the values and the text component.
        viewModel.handleNavigationAction(older, "details", older.seq)
        val success = state("details") as ScreenState.Success
        assertEquals("Bea", success.uiState.values["name"])
        assertEquals("Name: Bea", (success.components["name"] as com.rl.syp.data.model.Component.Text).text)
    }

    @Test fun aNavigationDiscardsTheLoadsStartedBeforeIt() {
        viewModel.loadScreen("couplet", "start")
        val shown = runBlocking { repository.startScreen("couplet", "start", emptyMap()) }.getOrThrow().initialState
        val push = runBlocking { repository.sendEvent(shown, UiEvent(EventType.TAP, "continue"), "start") }.getOrThrow()
        // The start load is still in flight when the push answer is applied.
        viewModel.handleNavigationAction(push, "start", push.seq)
        settle()
        // After settle, start is still Loading: the load begun before the navigation was discarded
        // when it finished.
        assertEquals(ScreenState.Loading, state("start"))
        assertTrue(state("menu") is ScreenState.Success)
        assertEquals(NavigateToScreen("couplet", "menu", null, false), runBlocking { viewModel.navigationEvents.first() })
    }

    @Test fun assetsAreDownloadedAndFoundById() {
        // Result.success(1) means the download for "couplet" succeeded with one asset, which
        // getAssetUri then finds under the "heart" id.
        assertEquals(Result.success(1), runBlocking { repository.downloadAssets("couplet") })
        assertTrue(viewModel.getAssetUri("heart")!!.endsWith("/couplet/heart.png"))
    }
}
