package com.rl.syp.presentation

import auth.AuthState
import android.app.Activity
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.AssetManager
import app.asset.FileNameFilter
import auth.FirebaseAuthManager
import app.billing.BillingError
import app.billing.BillingManager
import app.billing.PurchaseCancelled
import app.billing.PurchasePending
import app.billing.PurchaseResult
import app.billing.PurchaseSuccess
import com.rl.syp.data.model.BillingAction
import com.rl.syp.data.model.ClipboardAction
import com.rl.syp.data.model.Component
import com.rl.syp.data.model.DownloadAction
import com.rl.syp.data.model.EventType
import com.rl.syp.data.model.ExitAction
import com.rl.syp.data.model.PermissionRequest
import com.rl.syp.data.model.PermissionStatus
import com.rl.syp.data.model.ProductInfo
import com.rl.syp.data.model.ScreenDefinition
import com.rl.syp.data.model.ScreenResponse
import com.rl.syp.data.model.ShareAction
import com.rl.syp.data.model.ThemeColors
import com.rl.syp.data.model.UiEvent
import com.rl.syp.data.model.UiState
import com.rl.syp.data.model.UrlAction
import events.AppEvent
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.render.AppInitState
import app.render.ContentLoadedState
import app.render.CopyEvent
import app.render.DownloadRequest
import app.render.ExitEvent
import app.render.FinishEvent
import app.render.LoadingState
import app.render.MoveToBackEvent
import app.render.NavigateToScreen
import app.render.NavigationEvent
import app.render.ReviewRequest
import app.render.OpenUrl
import app.render.PendingText
import app.render.PermissionEvent
import app.render.PopScreen
import app.render.QueryPermissions
import app.render.RequestPermission
import app.render.ScreenState
import app.render.ServerPermissions
import app.render.ShareContent
import repo.ScreenRepository
import settings.AppPrefs

/**
 * ViewModel for the server-driven UI architecture.
 *
 * ## Architecture
 * - **Per-screen state**: Each screen's state is kept in a map held by a single StateFlow
 * - **Text race protection**: Pending text values prevent server state from overriding user input
 *
 * ## State Flow
 * ```
 * Server Response → screenStates[screenId] = ScreenState.Success(...)
 * UI collects: screenStates[screenId]
 * ```
 */
class MideNexViewModel(
    private val repository: ScreenRepository,
    val authManager: FirebaseAuthManager?,
    private val assetManager: AssetManager,
    private val config: AppPrefs,
    private val billingManager: BillingManager
) : ViewModel() {

    /**
     * Without an auth manager the state stays unauthenticated.
     */
    val authState: StateFlow<AuthState> = authManager?.statusFlow ?: MutableStateFlow<AuthState>(AuthState.Unauthenticated)

    private var currentAppId = config.appId()
    private val _appInitState = MutableStateFlow<AppInitState>(LoadingState)
    val appInitState = _appInitState.asStateFlow()

    /** Per-screen state cache. */
    private val _screenStates = MutableStateFlow<Map<String, ScreenState>>(emptyMap())
    val screenStates: StateFlow<Map<String, ScreenState>> = _screenStates.asStateFlow()

    /**
     * Generation counter for screen navigations.
     * Incremented on each PUSH/POP to invalidate old background operations.
     * Background ops compare it before updating state.
     */
    private var navGeneration = 0

    /** Tracks in-flight text sends and protects displayed text from stale overwrites. */
    private val pendingText = mutableMapOf<String, MutableMap<String, PendingText>>()

    /**
     * Sequence counter for event ordering within a screen.
     * Incremented for each silent refresh in loadScreen. Used to validate response ordering.
     */
    private var eventSeq = 0

    /**
     * Per-screen tracking of the last server-applied sequence number.
     * Used to reject older responses arriving after newer ones.
     */
    private val lastAppliedSeq = mutableMapOf<String, Int>()

    /**
     * Events sent to the server so far. The server numbers its event responses in the order the
     * events come (seq 1, 2, ...), so the response to the next event carries seq eventsSent + 1.
     */
    private var eventsSent = 0

    /**
     * Clears the text-race bookkeeping for a single screen. Other screens keep theirs.
     */
    fun resetTextRaceTracking(screenId: String) {
        pendingText.remove(screenId)
        lastAppliedSeq.remove(screenId)
    }

    private var currentScreenId = ""

    /**
     * The component ID that triggered the currently in-flight send event.
     * Non-null while a send is pending (tap or media pick), null otherwise.
     * Used by UI to show loading spinner only on the responsible component.
     */
    private val _inFlightComponentId = MutableStateFlow<String?>(null)
    val inFlightComponentId: StateFlow<String?> = _inFlightComponentId.asStateFlow()

    private val _navigationEvents = Channel<NavigationEvent>(Channel.BUFFERED)
    val navigationEvents = _navigationEvents.receiveAsFlow()

    private val _permissionEvents = Channel<PermissionEvent>(Channel.BUFFERED)
    val permissionEvents = _permissionEvents.receiveAsFlow()

    private val _urlEvents = Channel<OpenUrl>(Channel.BUFFERED)
    val urlEvents = _urlEvents.receiveAsFlow()

    private val _shareEvents = Channel<ShareContent>(Channel.BUFFERED)
    val shareEvents = _shareEvents.receiveAsFlow()

    private val _downloadEvents = Channel<DownloadRequest>(Channel.BUFFERED)
    val downloadEvents = _downloadEvents.receiveAsFlow()

    private val _clipboardEvents = Channel<CopyEvent>(Channel.BUFFERED)
    val clipboardEvents = _clipboardEvents.receiveAsFlow()

    private val _exitEvents = Channel<ExitEvent>(Channel.BUFFERED)
    val exitEvents = _exitEvents.receiveAsFlow()

    private val _reviewEvents = Channel<ReviewRequest>(Channel.BUFFERED)
    val reviewEvents = _reviewEvents.receiveAsFlow()

    private val _themeMode = MutableStateFlow("light")
    val themeMode = _themeMode.asStateFlow()

    private val _fontFamily = MutableStateFlow<String?>(null)
    val fontFamily = _fontFamily.asStateFlow()

    private val _startScreen = MutableStateFlow<String?>(null)
    val startScreen = _startScreen.asStateFlow()

    private val _themeColors = MutableStateFlow<ThemeColors?>(null)
    val themeColors = _themeColors.asStateFlow()

    val spinnerColorHex: String?
        get() = config.spinnerColorHex()

    /**
     * Forwards a push notification to the server
     * as a NOTIFICATION_RECEIVED event, scoped to the current screen.
     *
     * Dropped when the current screen hasn't finished its first render yet.
     */
    fun forwardNotification(payload: Map<String, String>) {
        // Notifications are tied to the current screen. Without a rendered Success state there is
        // no uiState to send with them.
        val screenState = getScreenState(currentScreenId) as? ScreenState.Success
        val screenId = currentScreenId
        if (screenId.isEmpty() || screenState == null) {
            Log.d("Navigation", "notificationReceived dropped — screen not ready yet")
            return
        }

        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java
            )
        )
        // The payload is sent as a JSON object string in the event value, with an empty component
        // id.
        val dataJson = adapter.toJson(payload)

        sendEvent(
            currentUiState = screenState.uiState,
            event = UiEvent(
                type = EventType.NOTIFICATION_RECEIVED,
                componentId = "",
                value = dataJson
            ),
            showLoading = false
        )
    }

    init {
        // Wire up the callback for BillingManager to forward results to the view
        billingManager.onResult = { result ->
            handlePurchaseResult(result)
        }

        viewModelScope.launch {
            runInitialLoad()
        }
    }

    /** False while the assets' download has not yet succeeded: the next successful load fetches them. */
    private var assetsFetched = false

    /** Downloads the app's assets, then lets the start screen from the settings show. */
    private suspend fun runInitialLoad() {
        _appInitState.value = LoadingState
        Log.d("Navigation", "[AppInit] Fetching assets of $currentAppId")

        assetsFetched = repository.downloadAssets(currentAppId).isSuccess

        _startScreen.value = config.startScreenId()
        _appInitState.value = ContentLoadedState
    }

    /** An app event (a push notification's data) goes to the server for the current screen. */
    fun onAppEvent(event: AppEvent) {
        forwardNotification(event.data)
    }

    fun initializeBillingAndFetchStartScreen() {
        viewModelScope.launch {
            // Billing gives no start screen, so the one from the initial load stays; a failed
            // initialize is only logged by the billing manager.
            billingManager.initialize()
        }
    }

    /**
     * A null activity is passed through unchanged to the billing manager.
     */
    fun setBillingActivity(activity: Activity?) {
        billingManager.activity = activity
    }

    /**
     * Returns a file:// URI for a cached asset, or null when it isn't cached.
     */
    fun getAssetUri(assetId: String): String? {
        // Lookup is by file name filter in the asset directory. The first match wins, and a
        // missing directory or no match yields null.
        val dir: File = assetManager.assetDir(currentAppId)
        val files: Array<File>?
        files = if (dir.exists()) {
            dir.listFiles(FileNameFilter(assetId))
        } else null
        return files?.firstOrNull()?.absolutePath?.let { "file://$it" }
    }

    // ========================================================================
    // Public Actions
    // ========================================================================

    /**
     * Load or reload a screen from the server.
     * Updates the screenStates map with the result.
     * 
     * Cache-aware behavior:
     * - If isFresh=true, returns cached state without server fetch
     * - If skipRefreshOnBack=true, returns cached state without server fetch
     * - If skipRefreshOnBack=false, fetches from server with existing uiState
     */
    fun loadScreen(appId: String, screenId: String) {
        val currentState = _screenStates.value[screenId]
        Log.d("Navigation", "[Navigation] loadScreen($screenId) — existingState: ${currentState?.let { it::class.simpleName } ?: "null"}")
        Log.d("Navigation", "┌─ loadScreen($screenId)")
        Log.d("Navigation", "│  currentScreenId: $currentScreenId → $screenId")
        currentAppId = appId
        currentScreenId = screenId

        // If screen is fresh, don't fetch from server - use existing state
        if (currentState is ScreenState.Success && currentState.isFresh) {
            Log.d("Navigation", "[Navigation] loadScreen($screenId) → using fresh cache")
            Log.d("Navigation", "│  Using fresh cached state for $screenId")
            Log.d("Navigation", "└─ loadScreen($screenId) done (fresh)")
            // Reset isFresh now that it's been used
            updateScreenState(screenId, currentState.copy(isFresh = false))
            return
        }

        // If skipRefreshOnBack is true, don't fetch from server - use cached state
        if (currentState is ScreenState.Success && currentState.skipRefreshOnBack) {
            Log.d("Navigation", "[Navigation] loadScreen($screenId) → using skipRefreshOnBack cache")
            Log.d("Navigation", "│  Using cached state (skipRefreshOnBack=true) for $screenId")
            Log.d("Navigation", "└─ loadScreen($screenId) done (skipRefreshOnBack)")
            return
        }

        // Otherwise fetch from server with existing uiState
        Log.d("Navigation", "[Navigation] loadScreen($screenId) → fetching from server")
        // The displayed values are sent back so the server can rebuild the screen with what the
        // user had entered. A screen with no Success state sends an empty map.
        val currentValues = if (currentState is ScreenState.Success) {
            Log.d("Navigation", "│  Passing existing state to server for refresh")
            currentState.uiState.values
        } else {
            emptyMap()
        }

        Log.d("Navigation", "│  Fetching from server...")
        // A silent refresh keeps the old content visible, with no Loading state, while the request
        // runs.
        val silent = currentState is ScreenState.Success && currentState.silentRefreshOnBack
        if (!silent) {
            updateScreenState(screenId, ScreenState.Loading)
        }

        // These are captured before launching, so the coroutine can tell whether a navigation or a
        // newer silent refresh happened while it waited on the network.
        val gen = navGeneration
        // Only silent refreshes take a sequence number. Non-silent loads pass null and skip the
        // ordering checks below.
        val seq = if (silent) ++eventSeq else null

        viewModelScope.launch {
            try {
                val result = repository.startScreen(
                    appId = appId,
                    screenId = screenId,
                    values = currentValues
                ).getOrElse { throw it }

                // A result arriving after a PUSH or POP is discarded so it cannot overwrite the
                // new screen's state.
                if (gen != navGeneration) return@launch
                if (!assetsFetched) assetsFetched = repository.downloadAssets(appId).isSuccess
                // A response without a screen is an error, as in loadScreenWithValues.
                (result.screen ?: throw IllegalStateException("Server didn't return any ui component")).let {
                    it.theme?.mode?.let { mode ->
                        _themeMode.value = mode.name.lowercase()
                    }
                    it.theme?.fontFamily?.let { fontFamily ->
                        _fontFamily.value = fontFamily
                    }
                    updateScreenState(
                        screenId,
                        ScreenState.Success(
                            screenDefinition = it,
                            uiState = result.initialState,
                            components = resolveComponents(it),
                        )
                    )
                }

                // The sequence check runs after the state has already been written here, so it
                // only decides whether lastAppliedSeq advances.
                if (seq != null && seq < (lastAppliedSeq[screenId] ?: 0)) return@launch
                if (seq != null) lastAppliedSeq[screenId] = seq
            } catch (e: Exception) {
                if (gen != navGeneration) return@launch
                if (seq != null && seq < (lastAppliedSeq[screenId] ?: 0)) return@launch
                // A failed silent refresh keeps the cached Success state on screen instead of
                // replacing it with an Error.
                if (silent) return@launch
                updateScreenState(
                    screenId,
                    ScreenState.Error(
                        message = e.message ?: "Unknown error",
                        screenId = screenId
                    )
                )
            }
        }
    }

    /**
     * Load a screen with a custom set of values as the initial state.
     * Used by [submitPermissionQueryResults]
     * to send query results back to the server for the next render cycle.
     */
    private fun loadScreenWithValues(appId: String, screenId: String, values: Map<String, String>) {
        Log.d("Navigation", "┌─ loadScreenWithValues($screenId) with ${values.size} values")

        // Always shows Loading and reports a response without a screen as an Error, unlike
        // the silent paths.
        updateScreenState(screenId, ScreenState.Loading)

        viewModelScope.launch {
            try {
                val result = repository.startScreen(
                    appId = appId,
                    screenId = screenId,
                    values = values
                ).getOrElse { throw it }

                result.screen?.let { screen ->
                    updateScreenState(
                        screenId,
                        ScreenState.Success(
                            screenDefinition = screen,
                            uiState = result.initialState,
                            components = resolveComponents(screen),
                        )
                    )
                } ?: updateScreenState(screenId, ScreenState.Error("Server didn't return any ui component", screenId = screenId))

            } catch (e: Exception) {
                updateScreenState(
                    screenId,
                    ScreenState.Error(
                        message = e.message ?: "Unknown error",
                        screenId = screenId
                    )
                )
            }
        }
    }

    /**
     * Handle tap on a button component.
     * Navigation and pop hints are handled locally; otherwise a TAP event is sent.
     */
    fun onButtonClick(componentId: String) {
        Log.d("Navigation", "── onTap($componentId) on screen: $currentScreenId")

        val currentState = getScreenState(currentScreenId) as? ScreenState.Success
        if (currentState == null) {
            Log.w("Navigation", "   ⚠️ No Success state for $currentScreenId, ignoring tap")
            return
        }

        // Handle navigation hint first
        if (handleNavigationHint(componentId, currentState)) return

        // Handle pop hint
        if (handlePopHint(componentId, currentState)) return

        // Send tapped event
        sendEvent(UiEvent(EventType.TAP, componentId), currentState.uiState)
    }

    /**
     * Handle google sign-in component.
     */
    fun onGoogleSignIn(componentId: String) {
        val currentState = getScreenState(currentScreenId) as? ScreenState.Success
        if (currentState == null) {
            return
        }

        // Handle navigation hint first
        if (handleNavigationHint(componentId, currentState)) return

        viewModelScope.launch {
            // With no auth manager the result is null and nothing happens.
            val result = authManager?.signInWithGoogle()

            result?.fold(
                onSuccess = { user ->
                    Log.d("Navigation", "── User signed in: ${user.uid}")
                    sendEvent(
                        UiEvent(
                            EventType.USER_SIGNED_IN,
                            componentId,
                            user.uid
                        ),
                        currentUiState = currentState.uiState
                    )
                },
                onFailure = { error ->
                    Log.e("Navigation", "── Google Sign-In failed", error)
                }
            )
        }
    }


    fun createAccountWithEmail(
        componentId: String,
        email: String,
        password: String,
        errorStateKey: String?,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            val result = authManager?.createAccountWithEmail(email, password)
            result?.fold(
                onSuccess = { user ->
                    Log.d("Navigation", "── User account created: ${user.uid}")
                    sendEvent(
                        UiEvent(
                            EventType.USER_SIGNED_IN,
                            componentId,
                            user.uid
                        ),
                        currentUiState = clearError(errorStateKey)
                    )
                },
                onFailure = { error ->
                    Log.e("Navigation", "── Account creation failed", error)
                    onError(error.message ?: "Account creation failed")
                }
            )
        }
    }

    fun signInWithEmail(
        componentId: String,
        email: String,
        password: String,
        errorStateKey: String?,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch {
            val result = authManager?.signInWithEmail(email, password)
            result?.fold(
                onSuccess = { user ->
                    Log.d("Navigation", "── User email sign-in: ${user.uid}")
                    sendEvent(
                        UiEvent(
                            EventType.USER_SIGNED_IN,
                            componentId,
                            user.uid
                        ),
                        currentUiState = clearError(errorStateKey)
                    )
                },
                onFailure = { error ->
                    Log.e("Navigation", "── Email sign-in failed", error)
                    onError(error.message ?: "Sign-in failed")
                }
            )
        }
    }

    /**
     * Clears [errorStateKey] in the current screen's state and returns that state, so that a sign-in
     * that succeeds leaves no refusal of an earlier try for the screen to show or send again on return.
     */
    private fun clearError(errorStateKey: String?): UiState {
        val state = getScreenState(currentScreenId) as? ScreenState.Success ?: return UiState()
        if (errorStateKey == null) return state.uiState
        val cleared = state.uiState.copy(values = state.uiState.values + (errorStateKey to ""))
        updateScreenState(currentScreenId, state.copy(uiState = cleared))
        return cleared
    }

    fun onPageChanged(componentId: String, pageIndex: Int) {
        val currentState = getScreenState(currentScreenId) as? ScreenState.Success
            ?: return

        sendEvent(
            currentUiState = currentState.uiState,
            event = UiEvent(
                type = EventType.PAGE_CHANGED,
                componentId = componentId,
                value = pageIndex.toString()
            )
        )
    }

    /**
     * Handle sign-out of the current Firebase user.
     */
    fun signOut() {
        authManager?.signOut()
    }

    /**
     * Handle a sign-out button click. Signs out and sends a TAP
     * event to the server.
     */
    fun onSignOut(componentId: String) {
        val currentState = getScreenState(currentScreenId) as? ScreenState.Success
        if (currentState == null) return

        // Handle nav hint before signing out
        if (handleNavigationHint(componentId, currentState)) return

        authManager?.signOut()
        Log.d("Navigation", "── User signed out")
        sendEvent(
            UiEvent(
                EventType.TAP,
                componentId
            ),
            currentUiState = currentState.uiState
        )
    }

    /**
     * Handle system back button/gesture.
     * Sends SYSTEM_BACK event to server unless a previous back is still in flight;
     * server decides what to do.
     */
    private var backInFlight = false
    fun onSystemBack() {
        val screenState = getScreenState(currentScreenId)
        // An error screen has no values to send: back leaves it here, as a pop hint does.
        if (screenState is ScreenState.Error) {
            _navigationEvents.trySend(PopScreen(null))
            return
        }
        val currentState = screenState as? ScreenState.Success
            ?: return

        // Only one SYSTEM_BACK is in flight at a time. Repeat presses are dropped until
        // sendEvent's finally clears the flag.
        if (backInFlight) {
            Log.d("Navigation", "── systemBack ignored: previous back still in flight")
            return
        }
        backInFlight = true

        sendEvent(
            event = UiEvent(EventType.SYSTEM_BACK, "system_back"),
            currentUiState = currentState.uiState
        )
    }

    /**
     * Handle a text change: records the new value as pending text for the
     * current screen, then sends a TEXT_CHANGE event to the server.
     */
    fun onTextChange(componentId: String, newValue: String) {
        val currentState = getScreenState(currentScreenId) as? ScreenState.Success
            ?: return

        // Track as pending
        val screenMap = pendingText.getOrPut(currentScreenId) { mutableMapOf() }

        // Recorded with the seq of the response to the event sent below. applyPendingText keeps it
        // over the text of older responses, and handleNavigationAction removes it once a response
        // with that seq or a later one arrives.
        screenMap[componentId] = PendingText(newValue, eventsSent + 1)

        // Send event with new value included in the event
        sendEvent(
            currentUiState = currentState.uiState,
            event = UiEvent(
                type = EventType.TEXT_CHANGE,
                componentId = componentId,
                value = newValue
            ),
        )
    }

    /**
     * Handle media picked event (from camera or file picker).
     * Sends a MEDIA_PICKED event with the download URL.
     */
    fun onMediaPicked(componentId: String, downloadUrl: String) {
        val currentState = getScreenState(currentScreenId) as? ScreenState.Success
            ?: return

        sendEvent(
            currentUiState = currentState.uiState,
            event = UiEvent(
                type = EventType.MEDIA_PICKED,
                componentId = componentId,
                value = downloadUrl
            )
        )
    }

    /**
     * Retries whatever screen is current, using the same cache rules as a normal load.
     */
    fun retry() {
        loadScreen(currentAppId, currentScreenId)
    }

    // ========================================================================
    // Navigation Action Handler
    // ========================================================================

    /**
     * Process navigation action from server response.
     * 
     * Called by sendEvent with the server response.
     * Handles REPLACE, PUSH, POP actions and emits navigation events.
     * 
     * Special handling for PUSH to same screen:
     * Treated as state update since Navigation Compose can't push same route twice.
     */
    fun handleNavigationAction(
        response: ScreenResponse,
        sourceScreenId: String? = null,
        seq: Int? = null
    ) {
        // Clean up stale pending text for all components on the source screen
        if (sourceScreenId != null && seq != null) {
            // Drops pending entries whose sequence is at or below this response's seq, since the
            // server has already seen them. For example, with entries at seq 3 and 6 and a
            // response at seq 5, only the seq 6 entry survives.
            pendingText[sourceScreenId]
                ?.entries?.removeAll { it.value.includedInSeq <= seq }
            // Removes the now-empty inner map so that applyPendingText takes its early return for
            // this screen.
            if (pendingText[sourceScreenId]?.isEmpty() == true) {
                pendingText.remove(sourceScreenId)
            }
        }

        val action = response.navigationAction.type
        val targetScreen = response.screen.screenId
        val popUpTo = response.navigationAction.popUpTo

        Log.d("Navigation", "┌─ handleNavAction: $action")
        Log.d("Navigation", "│  from: $currentScreenId → to: $targetScreen${popUpTo?.let { ", popUpTo: $it" } ?: ""}")

        // Side effects in the response run before the navigation switch, even when the REPLACE
        // branch later drops the screen update.
        handlePermissionRequests(response.permissionRequests)
        response.billingAction?.let { handleBillingAction(it) }
        response.urlAction?.let { handleUrlAction(it) }
        response.shareAction?.let { handleShareAction(it) }
        response.clipboardAction?.let { handleClipboardAction(it) }
        response.downloadAction?.let { handleDownloadAction(it) }
        response.exitAction?.let { handleExitAction(it) }
        if (response.requestReview) {
            _reviewEvents.trySend(ReviewRequest)
        }
        if (response.queryPermissions.isNotEmpty()) {
            _permissionEvents.trySend(QueryPermissions(response.queryPermissions))
        }
        response.productQuery?.let { query ->
            if (query.subscriptionIds.isNotEmpty() || query.oneTimeIds.isNotEmpty()) {
                viewModelScope.launch {
                    val outcome = runCatching { billingManager.queryProducts(query.subscriptionIds, query.oneTimeIds) }
                    // A failed product query still reports to the server, with an empty list.
                    submitProductInfoResults(outcome.getOrElse { emptyList() })
                }
            }
        }
        if (response.signOut) {
            Log.d("Navigation", "── signOut requested, signing out from Firebase")
            authManager?.signOut()
        }
        if (response.deleteAccount) {
            Log.d("Navigation", "── deleteAccount requested, deleting Firebase account")
            viewModelScope.launch {
                authManager?.deleteAccount()
                    ?.onFailure { error ->
                        Log.e("Navigation", "── Account deletion failed", error)
                    }
            }
        }

        when (action) {
            "REPLACE" -> {
                // A REPLACE whose source screen is no longer current is dropped, so a late reply
                // cannot repaint a screen the user has left.
                if (sourceScreenId != null && sourceScreenId != currentScreenId) {
                    Log.d("Navigation", "└─ REPLACE dropped - source ${sourceScreenId} no longer current")
                    return
                }
                // Sequence check: a response older than the last one applied to this screen is
                // ignored. Otherwise it becomes the new high-water mark. An unseen screen counts
                // as 0.
                if (sourceScreenId != null && seq != null) {
                    if (seq < (lastAppliedSeq[sourceScreenId] ?: 0)) {
                        Log.d("Navigation", "└─ REPLACE dropped - stale seq $seq < ${lastAppliedSeq[sourceScreenId]}")
                        return
                    }
                    lastAppliedSeq[sourceScreenId] = seq
                }
                // Set before updateScreenState, so the state is stored under the target screen id
                // and later taps resolve against it.
                currentScreenId = targetScreen
                response.screen.theme?.mode?.let { themeMode ->
                    _themeMode.value = themeMode.name.lowercase()
                }
                response.screen.theme?.fontFamily?.let { fontFamily ->
                    _fontFamily.value = fontFamily
                }
                updateScreenState(
                    currentScreenId,
                    ScreenState.Success(
                        screenDefinition = response.screen,
                        uiState = response.state,
                        components = resolveComponents(response.screen),
                        navigationHints = response.navigationHints,
                        popHints = response.popHints,
                        isFresh = false,
                        skipRefreshOnBack = response.skipRefreshOnBack,
                        silentRefreshOnBack = response.silentRefreshOnBack
                    )
                )
                Log.d("Navigation", "└─ REPLACE (state updated in place)")
                // The refresh is scheduled with the new current screen id, so it only runs if the
                // user is still there when it fires.
                response.refreshAfter?.let { delayMs ->
                    Log.d("Navigation", "   Scheduling refresh in ${delayMs}ms (showLoading=${response.showLoading})")
                    scheduleRefresh(delayMs.toLong(), currentScreenId, showLoading = response.showLoading)
                }
            }

            "PUSH" -> {
                // Only a PUSH to a different screen emits a navigation event. A PUSH to the
                // current screen falls into the else branch and just updates state in place.
                if (targetScreen != currentScreenId) {
                    Log.d("Navigation", "│  PUSH to different screen: $targetScreen")
                    response.screen.theme?.mode?.let { themeMode ->
                        _themeMode.value = themeMode.name.lowercase()
                    }
                    response.screen.theme?.fontFamily?.let { fontFamily ->
                        _fontFamily.value = fontFamily
                    }
                    // isFresh = true lets the loadScreen call made when the pushed route appears
                    // reuse this state once instead of fetching it again.
                    updateScreenState(
                        targetScreen,
                        ScreenState.Success(
                            screenDefinition = response.screen,
                            uiState = response.state,
                            components = resolveComponents(response.screen),
                            navigationHints = response.navigationHints,
                            popHints = response.popHints,
                            isFresh = true,
                            skipRefreshOnBack = response.skipRefreshOnBack,
                            silentRefreshOnBack = response.silentRefreshOnBack
                        )
                    )
                    Log.d("Navigation", "│  Sending NavigateToScreen event")
                    Log.d("Navigation", "└─ PUSH $currentScreenId → $targetScreen")
                    // currentScreenId and navGeneration change before the event is sent, so work
                    // captured under the old generation sees the mismatch and stops.
                    currentScreenId = targetScreen
                    // Bumping the generation invalidates any loadScreen or scheduleRefresh
                    // coroutine started before this navigation.
                    navGeneration++
                    _navigationEvents.trySend(NavigateToScreen(currentAppId, targetScreen, response.navigationAction.popUpTo, response.navigationAction.popUpToInclusive))
                    response.refreshAfter?.let { delayMs ->
                        Log.d("Navigation", "   Scheduling PUSH-side refresh in ${delayMs}ms")
                        scheduleRefresh(delayMs.toLong(), targetScreen, showLoading = response.showLoading)
                    }
                } else {
                    response.screen.theme?.mode?.let { themeMode ->
                        _themeMode.value = themeMode.name.lowercase()
                    }
                    response.screen.theme?.fontFamily?.let { fontFamily ->
                        _fontFamily.value = fontFamily
                    }
                    updateScreenState(
                        currentScreenId,
                        ScreenState.Success(
                            screenDefinition = response.screen,
                            uiState = response.state,
                            components = resolveComponents(response.screen),
                            navigationHints = response.navigationHints,
                            popHints = response.popHints,
                            isFresh = false,
                            skipRefreshOnBack = response.skipRefreshOnBack,
                            silentRefreshOnBack = response.silentRefreshOnBack
                        )
                    )
                    Log.d("Navigation", "└─ PUSH (same screen, state updated)")
                    response.refreshAfter?.let { delayMs ->
                        scheduleRefresh(delayMs.toLong(), currentScreenId, showLoading = response.showLoading)
                    }
                }
            }

            "POP" -> {
                // The screen id is captured before launching, so the server pop targets the screen
                // being left even if currentScreenId changes meanwhile.
                val screenId = currentScreenId
                viewModelScope.launch {
                    try {
                        repository.popScreen(screenId)
                    } catch (e: Exception) {
                        Log.w("Navigation", "│  Server pop failed: ${e.message}")
                    }
                }
                Log.d("Navigation", "│  Sending PopScreen event with popUpTo: $popUpTo")
                Log.d("Navigation", "└─ POP from $currentScreenId")
                // A POP also bumps the generation, which cancels pending refreshes for the screen
                // being popped.
                navGeneration++
                _navigationEvents.trySend(PopScreen(popUpTo))
            }
        }
    }

    // ========================================================================
    // Smart Refresh Operations
    // ========================================================================

    /**
     * Schedule a refresh after `delayMs` milliseconds.
     * 
     * Used when server returns refreshAfter in the action response.
     * On completion, conditionally updates screen state based on showLoading:
     * - showLoading=false: silent refresh — no loading state shown, error silently discarded
     * - showLoading=true:  normal refresh — shows loading state, error shown to user
     * 
     * @param delayMs Milliseconds to wait before refreshing
     * @param forScreenId Which screen to refresh (usually current screen)
     * @param showLoading Whether to show loading UI during the refresh (default: true)
     */
    fun scheduleRefresh(
        delayMs: Long,
        forScreenId: String,
        showLoading: Boolean = true
    ) {
        // The generation is captured before the delay. A navigation during the wait, or a change
        // of current screen, cancels the refresh.
        val gen = navGeneration
        viewModelScope.launch {
            delay(delayMs)

            // Guard against stale scheduled refreshes
            if (gen != navGeneration || currentScreenId != forScreenId) {
                Log.d("Navigation", "── scheduleRefresh($forScreenId) cancelled")
                return@launch
            }

            // Only show loading state if the backend requested it
            if (showLoading) {
                updateScreenState(forScreenId, ScreenState.Loading)
            }

            // A loading refresh starts from empty values. A silent refresh resends the values
            // currently shown.
            val currentValues = if (showLoading) {
                emptyMap()
            } else {
                (getScreenState(forScreenId) as? ScreenState.Success)
                    ?.uiState?.values ?: emptyMap()
            }
            repository.startScreen(currentAppId, forScreenId, currentValues).fold(
                onSuccess = { result ->
                    when (result.screen) {
                        null -> {
                            Log.d("Navigation", "── scheduleRefresh($forScreenId) — no successful result, no screen")
                            // In a silent refresh, a missing payload is ignored and the current
                            // content stays.
                            if (!showLoading) {
                                Log.d("Navigation", "   Discarded error during silent refresh")
                                return@launch
                            }
                            updateScreenState(
                                forScreenId,
                                ScreenState.Error(
                                    message = "Couldn't find the success cases",
                                    screenId = forScreenId
                                )
                            )
                        }

                        else -> {
                            // This is checked again after the network call, since a navigation may
                            // have happened while the request was running.
                            if (gen != navGeneration) return@launch
                            Log.d("Navigation", "── scheduleRefresh($forScreenId) complete")
                            updateScreenState(
                                forScreenId,
                                ScreenState.Success(
                                    screenDefinition = result.screen,
                                    uiState = result.initialState,
                                    components = resolveComponents(result.screen),
                                )
                            )
                        }
                    }

                },
                onFailure = { e ->
                    if (gen != navGeneration) return@launch
                    if (!showLoading) {
                        Log.d("Navigation", "   Discarded error during silent refresh")
                        return@launch
                    }
                    updateScreenState(
                        forScreenId,
                        ScreenState.Error(
                            message = e.message ?: "Unknown error",
                            screenId = forScreenId
                        )
                    )
                })
        }
    }

    private fun handleNavigationHint(
        componentId: String,
        currentState: ScreenState.Success
    ): Boolean {
        val navHint = currentState.navigationHints.find { it.componentId == componentId }

        if (navHint != null) {
            Log.d("Navigation", "── Navigation hint found: $componentId → ${navHint.targetScreenId}")
            // A hinted navigation carries no popUpTo and does not bump navGeneration.
            _navigationEvents.trySend(NavigateToScreen(currentAppId, navHint.targetScreenId, null, false))
            return true
        }
        return false
    }

    private fun handlePopHint(
        componentId: String,
        currentState: ScreenState.Success
    ): Boolean {
        // A pop hint pops locally with no popUpTo target and sends nothing to the server.
        if (componentId in currentState.popHints) {
            Log.d("Navigation", "── Pop hint found: $componentId → local pop")
            _navigationEvents.trySend(PopScreen(null))
            return true
        }
        return false
    }

    // ========================================================================
    // Private Helpers
    // ========================================================================

    /**
     * Process a purchase result from BillingManager and send it to the server.
     * Converts PurchaseResult to appropriate UiEvent type and sends to current screen.
     */
    private fun handlePurchaseResult(result: PurchaseResult) {
        // Purchase results arriving while no screen has a Success state are dropped.
        val screenState = getScreenState(currentScreenId) as? ScreenState.Success ?: return

        when (result) {
            is PurchaseSuccess -> {
                Log.d("Navigation", "── Purchase success: productId=${result.productId}, orderId=${result.orderId}")
                // Sent as "productId:purchaseToken". For example, "pro:abc123".
                val data = "${result.productId}:${result.purchaseToken}"
                sendEvent(
                    currentUiState = screenState.uiState,
                    event = UiEvent(
                        type = EventType.PURCHASE_RESULT,
                        componentId = "billing",
                        value = data
                    )
                )
            }
            is BillingError -> {
                Log.e("Navigation", "── Purchase error: code=${result.responseCode}, message=${result.message}")
                sendEvent(
                    currentUiState = screenState.uiState,
                    event = UiEvent(
                        type = EventType.PURCHASE_ERROR,
                        componentId = "billing",
                        value = "${result.responseCode}:${result.message}"
                    )
                )
            }
            is PurchaseCancelled -> {
                Log.d("Navigation", "── Purchase cancelled by user")
                // User cancelled, no event needed

            }
            is PurchasePending -> {
                Log.d("Navigation", "── Purchase pending (e.g., awaiting payment)")
                // Pending state, no event needed
            }
        }
    }

    /**
     * Resolve raw `Map<String, ComponentData>` into typed [Component] instances.
     */
    fun resolveComponents(screenDefinition: ScreenDefinition): Map<String, Component> {
        return screenDefinition.components.mapValues { (_, data) ->
            data.toComponent()
        }
    }


    /**
     * Send a UI event to the server.
     * After receiving the response, merge uiState with user's currently displayed text
     * for components with pending sends to prevent race overwrites.
     * If action is REPLACE, the screen state will be updated in place.
     * If action is PUSH/POP, navigation will be triggered.
     */
    fun sendEvent(
        event: UiEvent,
        currentUiState: UiState,
        showLoading: Boolean = true,
        sourceScreenId: String? = null
    ) {
        // Track in-flight component for taps and media picks
        val isInFlight = (event.type == EventType.TAP ||
                event.type == EventType.MEDIA_PICKED) &&
                event.componentId.isNotEmpty()
        if (isInFlight) {
            _inFlightComponentId.value = event.componentId
        }

        eventsSent++
        // The target screen is fixed before launching, so the result and any error apply to the
        // screen that sent the event, not whatever is current later.
        val targetScreenId = sourceScreenId ?: currentScreenId
        viewModelScope.launch {
            try {
                // Send event THEN get response for ordering info
                val response = repository.sendEvent(
                    screenUiState = currentUiState,
                    event = event,
                    screenId = targetScreenId
                ).getOrElse { throw it }

                // Merge pending text with server response
                val mergedUiState = applyPendingText(response.state, targetScreenId, response.seq)

                handleNavigationAction(response.copy(state = mergedUiState), targetScreenId, response.seq)

            } catch (e: Exception) {
                // A background event (showLoading false) that fails keeps the screen's content.
                if (!showLoading) return@launch
                updateScreenState(
                    targetScreenId,
                    ScreenState.Error(
                        message = e.message ?: "Event failed",
                        screenId = targetScreenId
                    )
                )
            } finally {
                if (isInFlight) {
                    _inFlightComponentId.value = null
                }
                if (event.type == EventType.SYSTEM_BACK) {
                    backInFlight = false
                }
            }
        }
    }

    /**
     * Update screen state by screenId.
     */
    fun updateScreenState(screenId: String, state: ScreenState) {
        val label = when (state) {
            is ScreenState.Loading -> "Loading"
            is ScreenState.Success -> "Success"
            is ScreenState.Error -> "Error"
        }
        Log.d("Navigation", "   setState($screenId) = $label")

        val prev = _screenStates.value
        // A new map is always built, so the StateFlow sees a distinct value and emits. The
        // previous map is never mutated.
        val next = if (prev.isEmpty()) {
            mapOf(screenId to state)
        } else {
            prev.toMutableMap().apply { this[screenId] = state }
        }

        _screenStates.value = next
        // The server's theme colours go to the screens with the screen that names them.
        if (state is ScreenState.Success) state.screenDefinition.theme?.colors?.let { _themeColors.value = it }
    }

    fun clearScreenState(screenId: String) {
        Log.d("TestTest", "   clearState($screenId)")
        Log.d("Navigation", "   clearState($screenId)")
        val prev = _screenStates.value
        // The map is copied rather than mutated, so collectors holding the old map are unaffected.
        val next = prev.toMutableMap().apply { remove(screenId) }
        
        _screenStates.value = when (next.size) {
            0 -> emptyMap()
            1 -> next.toMap()
            else -> next
        }

        // The screen's pending text and sequence history are dropped along with its state, so a
        // later visit starts with no ordering history.
        resetTextRaceTracking(screenId)
    }

    /**
     * Get current screen state (returns Loading if not found).
     */
    fun getScreenState(screenId: String): ScreenState {
        // An unknown screen reads as Loading. The callers' Success casts then fail and they return
        // early.
        return _screenStates.value[screenId] ?: ScreenState.Loading
    }

    fun submitPermissionQueryResults(permissionStatuses: Map<String, PermissionStatus>) {
        val screenId = currentScreenId
        val currentState = getScreenState(screenId) as? ScreenState.Success ?: return
        // Each permission key gets the "_perm_" prefix and a lowercase status. For example, CAMERA
        // granted becomes "_perm_CAMERA" = "granted".
        val permValues = permissionStatuses.mapKeys { (k, _) -> "_perm_$k" }
            .mapValues { (_, status) -> status.name.lowercase() }
        // On a key clash, the permission values override the existing ones because they are on the
        // right of the plus.
        val updatedValues = currentState.uiState.values + permValues
        loadScreenWithValues(currentAppId, screenId, updatedValues)
    }

    /**
     * Sends permission result back to the server as a PERMISSION_RESULT event.
     * UI layer calls this after processing a permission request.
     */
    fun sendPermissionResult(serverPermission: String, status: PermissionStatus) {
        val currentState = getScreenState(currentScreenId) as? ScreenState.Success ?: return

        sendEvent(
            currentUiState = currentState.uiState,
            event = UiEvent(EventType.PERMISSION_RESULT, "system_permission", "$serverPermission:${status.name.lowercase()}")
        )
    }
    fun handlePermissionRequests(requests: List<PermissionRequest>) {
        requests.forEach { request ->
            when (val perm = ServerPermissions.toAndroid(request.permission)) {
                null -> Log.w("Navigation", "Unknown permission: ${request.permission}")
                else -> _permissionEvents.trySend(RequestPermission(request.permission, perm))
            }
        }
    }
    private fun handleBillingAction(billingAction: BillingAction) {
        Log.d("Navigation", "── handleBillingAction: type=${billingAction.type}, productId=${billingAction.productId}")
        // Only "launchPurchase" is acted on. Other types are logged.
        when (billingAction.type) {
            "launchPurchase" -> viewModelScope.launch {
                billingManager.launchPurchaseFlow(billingAction.productId, billingAction.productType)
            }
            else -> Log.w("Navigation", "Unknown billing action type: ${billingAction.type}")
        }
    }
    private fun handleUrlAction(urlAction: UrlAction) {
        Log.d("Navigation", "── handleUrlAction: type=${urlAction.type}, url=${urlAction.url}")
        when (urlAction.type) {
            "openUrl" -> _urlEvents.trySend(OpenUrl(urlAction.url))
            else -> Log.w("Navigation", "Unknown URL action type: ${urlAction.type}")
        }
    }
    private fun handleShareAction(shareAction: ShareAction) {
        Log.d("Navigation", "── handleShareAction: type=${shareAction.type}, hasText=${shareAction.text != null}, hasUrl=${shareAction.url != null}")
        when (shareAction.type) {
            "share" -> {
                // A share with neither text nor a url is dropped before any event is sent.
                if (shareAction.text == null && shareAction.url == null) {
                    Log.w("Navigation", "ShareAction with no text or url - ignoring")
                    return
                }
                _shareEvents.trySend(ShareContent(
                    text = shareAction.text,
                    url = shareAction.url,
                    title = shareAction.title
                ))
            }
            else -> Log.w("Navigation", "Unknown share action type: ${shareAction.type}")
        }
    }
    private fun handleClipboardAction(clipboardAction: ClipboardAction) {
        Log.d("Navigation", "── handleClipboardAction: type=${clipboardAction.type}, chars=${clipboardAction.text.length}")
        when (clipboardAction.type) {
            "copy" -> _clipboardEvents.trySend(CopyEvent(clipboardAction.text, clipboardAction.toast))
            else -> Log.w("Navigation", "Unknown clipboard action type: ${clipboardAction.type}")
        }
    }
    private fun handleDownloadAction(downloadAction: DownloadAction) {
        Log.d("Navigation", "── handleDownloadAction: type=${downloadAction.type}, items=${downloadAction.items.size}, album=${downloadAction.album}")
        when (downloadAction.type) {
            "download" -> {
                // A download with an empty item list emits nothing.
                if (downloadAction.items.isEmpty()) {
                    Log.w("Navigation", "DownloadAction with no items - ignoring")
                    return
                }
                _downloadEvents.trySend(DownloadRequest(
                    items = downloadAction.items,
                    album = downloadAction.album
                ))
            }
            else -> Log.w("Navigation", "Unknown download action type: ${downloadAction.type}")
        }
    }
    private fun handleExitAction(exitAction: ExitAction) {
        Log.d("Navigation", "── handleExitAction: type=${exitAction.type}")
        // "move_to_back" and "finish" map to separate events. Any other type is only logged.
        when (exitAction.type) {
            "move_to_back" -> _exitEvents.trySend(MoveToBackEvent)
            "finish" -> _exitEvents.trySend(FinishEvent)
            else -> Log.w("Navigation", "Unknown exit action type: ${exitAction.type}")
        }
    }

    /**
     * Apply pending text protection to a server response.
     *
     * For components whose pending text was typed after the response was
     * generated, the user's typed text replaces the server's stale value.
     */
    private fun applyPendingText(serverState: UiState, screenId: String, responseSeq: Int): UiState {
        // With no pending entries for this screen, the server state is returned unchanged and no
        // copy is made.
        val screenPending = pendingText[screenId] ?: return serverState

        val displayValues = serverState.values.toMutableMap()
        for ((componentId, pending) in screenPending) {
            // User has typed more text after this response was generated — user wins
            if (responseSeq < pending.includedInSeq) {
                displayValues[componentId] = pending.value
            }
        }

        return serverState.copy(values = displayValues)
    }

    fun submitProductInfoResults(products: List<ProductInfo>) {
        // The screen is captured at call time. With no Success state, the product list is not
        // sent.
        val screenId = currentScreenId
        val currentState = getScreenState(screenId) as? ScreenState.Success ?: return
        // KotlinJsonAdapterFactory is added here so that Moshi can serialize ProductInfo through
        // reflection.
        val json = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<List<ProductInfo>>(Types.newParameterizedType(List::class.java, ProductInfo::class.java))
            .toJson(products)

        Log.d("Navigation", "── submitProductInfoResults: ${products.size} products")
        sendEvent(
            currentUiState = currentState.uiState,
            event = UiEvent(
                type = EventType.PRODUCT_INFO_RESULT,
                componentId = "system_billing",
                value = json
            )
        )
    }

    companion object {
        private const val TAG = "Navigation"
    }

}
