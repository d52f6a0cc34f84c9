/*
 * A suspend function object whose kind picks one of three startup jobs: wait for auth to be ready
 * and then start billing and fetch the start screen, pass each app event to the view model, or
 * start authentication.
 */
package app.render

import android.util.Log
import com.rl.syp.presentation.MideNexViewModel

import events.AppEvents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class AuthReadyEffect(viewModel: MideNexViewModel, variant: Int) :
    suspend (CoroutineScope) -> Unit {
    val kind = variant
    val viewModel = viewModel

    override suspend fun invoke(scope: CoroutineScope) {
        when (this.kind) {
            0 -> {
                // Wait until the auth manager reports ready before starting billing
                viewModel.authManager?.isAuthReady?.first { it }
                Log.d(
                    "Navigation",
                    "── Auth ready, initializing billing and fetching start screen"
                )
                // If authManager or isAuthReady is null, the safe calls above skip the wait, so
                // billing starts at once.
                viewModel.initializeBillingAndFetchStartScreen()
            }

            1 -> {
                // collect suspends for as long as the events flow keeps emitting, so this branch
                // holds its coroutine.
                AppEvents.events.collect { viewModel.onAppEvent(it) }
            }

            else -> {
                // Any kind other than 0 or 1 lands here, and nothing happens when authManager is
                // null.
                viewModel.authManager?.authenticate()
            }
        }
    }
}
