package app.render

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.rl.syp.data.model.PermissionStatus
import com.rl.syp.presentation.MideNexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/** Asks for the permissions the server requests and answers its permission queries. */
@Composable
fun renderQueryPermissions(viewModel: MideNexViewModel) {
    val context = LocalContext.current
    // A plain remembered list, not Compose state, so changing it never recomposes. Names are
    // queued in launch order and taken from the front as results come back.
    val pending = remember { mutableListOf<String>() }
    // Each result is paired with the oldest queued server name. This holds only while results
    // return in the order the requests were launched.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        pending.removeFirstOrNull()?.let {
            viewModel.sendPermissionResult(it, if (granted) PermissionStatus.GRANTED else PermissionStatus.DENIED)
        }
    }
    // Keyed on Unit, so permission events are collected once for the life of this composition.
    LaunchedEffect(Unit) {
        viewModel.permissionEvents.collect { event ->
            when (event) {
                is RequestPermission -> {
                    // The name is queued before the launch so the result callback can find it.
                    pending += event.serverPermission
                    launcher.launch(event.androidPermission)
                }
                is QueryPermissions -> viewModel.submitPermissionQueryResults(event.permissions.associateWith { name ->
                    val android = ServerPermissions.toAndroid(name)
                    // A name with no Android mapping reports RESTRICTED. An ungranted permission
                    // reports NOT_DETERMINED, never DENIED, from a query.
                    when {
                        android == null -> PermissionStatus.RESTRICTED
                        ContextCompat.checkSelfPermission(context, android) == PackageManager.PERMISSION_GRANTED -> PermissionStatus.GRANTED
                        else -> PermissionStatus.NOT_DETERMINED
                    }
                })
            }
        }
    }
}

/** Gives the auth manager the Activity and Credential Manager that Google sign-in needs. */
@Composable
fun renderAuthState(viewModel: MideNexViewModel) {
    // The cast throws unless the composition's context is itself an Activity.
    val activity = LocalContext.current as Activity
    // Keyed on the activity, so a recreated activity replaces the reference. Dispose clears the
    // activity but leaves the credential manager set.
    DisposableEffect(activity) {
        viewModel.authManager?.activity = activity
        viewModel.authManager?.credentialManager = CredentialManager.create(activity)
        onDispose { viewModel.authManager?.activity = null }
    }
}

/** Gives the billing manager the Activity that the purchase sheet needs. */
@Composable
fun renderBillingState(viewModel: MideNexViewModel) {
    val activity = LocalContext.current as Activity
    DisposableEffect(activity) {
        // The activity is cleared on dispose so the billing manager does not keep a reference to a
        // destroyed activity.
        viewModel.setBillingActivity(activity)
        onDispose { viewModel.setBillingActivity(null) }
    }
}

/** Runs the one-shot side effects that server responses ask for: URLs, share, copy, download, exit, review. */
suspend fun handleSharedContent(viewModel: MideNexViewModel, activity: Activity) = coroutineScope {
    // Each stream is collected in its own child coroutine. This function returns only when every
    // collector ends, and cancelling the caller cancels them all.
    launch { viewModel.urlEvents.collect { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url))) } }
    launch {
        viewModel.shareEvents.collect { share ->
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, listOfNotNull(share.text, share.url).joinToString("\n"))
                .putExtra(Intent.EXTRA_TITLE, share.title)
            // share.title serves both as the chooser heading and as EXTRA_TITLE; either may be
            // null.
            activity.startActivity(Intent.createChooser(send, share.title))
        }
    }
    launch {
        viewModel.clipboardEvents.collect { copy ->
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip label is fixed at "text"; only copy.text is copied.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", copy.text))
            copy.toast?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
        }
    }
    // saveResultToast shows its toast in the context it is called from: the main thread's, whatever the effect's is.
    launch(Dispatchers.Main) { viewModel.downloadEvents.collect { saveResultToast(it.items.size, it, activity) } }
    launch {
        viewModel.exitEvents.collect { exit ->
            when (exit) {
                // The flag true moves the whole task back, whichever activity is on top.
                MoveToBackEvent -> activity.moveTaskToBack(true)
                FinishEvent -> activity.finish()
            }
        }
    }
    launch {
        viewModel.reviewEvents.collect {
            // Play's in-app review: the store decides whether its card shows, and tells nothing of the outcome.
            runCatching {
                val manager = ReviewManagerFactory.create(activity)
                // Both the request and the launch are awaited. A failure in either is logged, and
                // later review events are still collected.
                manager.launchReviewFlow(activity, manager.requestReviewFlow().await()).await()
            }
                .onFailure { Log.w("Navigation", "── Review flow failed", it) }
        }
    }
}

/** The spinner shows until the start screen is known and one screen is past loading. */
fun syncLoadingState(hasLoadedScreen: Boolean, appInitState: AppInitState, isLoading: MutableState<Boolean>) {
    // For example, a loaded screen while init is still LoadingState keeps the spinner (true). Only
    // a loaded screen with ContentLoadedState clears it.
    isLoading.value = !hasLoadedScreen || appInitState !is ContentLoadedState
}

/** Clears the spinner after a while even when no screen has loaded, so a screen's own state shows. */
suspend fun clearLoadingState(isLoading: MutableState<Boolean>) {
    // Three seconds. If the caller is cancelled first, isLoading is left untouched.
    delay(3000)
    isLoading.value = false
}
