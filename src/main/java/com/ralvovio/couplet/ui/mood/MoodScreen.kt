/*
 * Shows today's mood pick beside the partner's mood, in Compose. AbstractScreen creates the
 * MoodViewModel once, turns its error messages into toasts and wraps the content in the app theme.
 * MoodScreen reads the moods flow and splits its entries into the account's own and the partner's
 * by partnerId. A chip tap calls setMood; the view model then reloads, and the new moods value
 * recomposes the screen.
 */
package com.ralvovio.couplet.ui.mood

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.theme.AppTheme

/** A screen in the app's look whose [content] runs on its view model; each failed call is told in a toast in [context]. */
@Composable
fun AbstractScreen(context: Context, viewModelProvider: () -> MoodViewModel, content: @Composable MoodViewModel.() -> Unit) {
    // remember has no keys, so the provider runs only on the first composition. Recompositions
    // keep that instance even if a different provider is passed.
    val viewModel = remember { viewModelProvider() }
    // Keyed on the view model, collection lasts while this composable is in composition. The
    // errors flow reads an unlimited channel, so messages sent while nothing collects wait and
    // then show one toast each.
    LaunchedEffect(viewModel) { viewModel.errors.collect { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() } }
    AppTheme(dynamicColor = false) { viewModel.content() }
}

/** Today's mood: a pick (felt on [view]) goes to the backend; the partner's mood shows beside it, and a match when both feel the same. */
@Composable
fun MoodViewModel.MoodScreen(view: View) {
    // This stays null until the first load succeeds, and remains null if that load fails.
    val today = moods.collectAsState().value
    val partnerId = today?.partnerId
    // The own entry is the first whose id differs from partnerId, and the partner's entry is the
    // first that equals it. Example: entries with ids 1 and 2 and partnerId 2 give mine = id 1 and
    // partners = id 2.
    val mine = today?.moods?.firstOrNull { it.id != partnerId }
    val partners = today?.moods?.firstOrNull { it.id == partnerId }
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text(stringResource(R.string.onboarding_mood_title), style = MaterialTheme.typography.headlineSmall)
        Row {
            // The comparison ignores case because the pick is sent lowercased. A label such as
            // "Calm" shows as selected when the stored mood is "calm".
            stringArrayResource(R.array.onboarding_moods).forEach { mood ->
                FilterChip(
                    selected = mood.equals(mine?.mood, ignoreCase = true),
                    onClick = {
                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                        setMood(mood.lowercase())
                    },
                    label = { Text(mood) },
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // The own-mood line appears only once an own entry exists for today.
        mine?.let { Text(stringResource(R.string.mood_yours, it.mood)) }
        when {
            // The branches are checked in order. Before any load nothing shows; with no partner, a
            // no-partner text; with a partner but no partner entry, a text naming the partner;
            // otherwise the partner's name and mood.
            today == null -> Unit
            partnerId == null -> Text(stringResource(R.string.mood_no_partner))
            partners == null -> Text(stringResource(R.string.mood_partner_none, today.getPartnerName()))
            else -> Text(stringResource(R.string.mood_partner, today.getPartnerName(), partners.mood))
        }
        // The match headline depends only on the partner entry's isMatch flag, not on a comparison
        // made here.
        if (partners?.isMatch == true) Text(stringResource(R.string.mood_match), style = MaterialTheme.typography.titleMedium)
    }
}
