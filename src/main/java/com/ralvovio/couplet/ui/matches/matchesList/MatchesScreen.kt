package com.ralvovio.couplet.ui.matches.matchesList

import android.text.format.DateFormat
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import com.ralvovio.couplet.R
import com.ralvovio.couplet.ui.matches.emptyMatches.EmptyMatchesFragmentArgs
import com.ralvovio.couplet.ui.matches.matchesDetailList.GenericStatus
import com.ralvovio.couplet.ui.matches.matchesDetailList.MatchesDetailListFragmentArgs
import com.ralvovio.couplet.ui.theme.AppTheme
import java.util.Date
import matches.MatchesViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/** Where the Matches tab leads; the quiz and the boost description have no screen in this program. */
sealed class NavEffectMatches {
    object GoToQuization : NavEffectMatches()
    object GoToLogin : NavEffectMatches()
    class GoToChat(val partnerEmail: String?, val matchTime: Long?) : NavEffectMatches()
    object GoToBoostDescription : NavEffectMatches()
}

/** What the Matches tab is given besides its view model; it asks nothing of them. */
class SharedMatchesViewModel : ViewModel()
class MatchesDependency
class AndroidSyncDep

/** The tab's view model, made with the arguments that the tab bar gave the fragment (the same one as the fragment's). */
private fun MatchesFragment.matchesViewModel() = getViewModel<MatchesViewModel> { parametersOf(arguments) }

/** Tells the user, each time the tab's load could not reach the backend, to check the connection. */
suspend fun MatchesFragment.checkForInternetConnectionOnEachEvent() =
    matchesViewModel().unreachable.collect { Toast.makeText(requireContext(), R.string.backend_unreachable, Toast.LENGTH_LONG).show() }

/**
 * The couple's matches: each idea with both answers and when it matched. A match opens the details at its
 * place; its chat button, the sheet about talking it over; a load that finds none, the empty matches screen.
 */
@Composable
fun Show(fragment: MatchesFragment) {
    // Looked up once per fragment, not on every recomposition.
    val viewModel = remember(fragment) { fragment.matchesViewModel() }
    val status by viewModel.status.collectAsState()
    // Falls back to "your partner" when the user has no paired partner or first name.
    val partner = viewModel.user.pairedPartner?.firstName ?: stringResource(R.string.your_partner)
    // Collected once per view model; each noMatches event navigates to the empty screen with the
    // user.
    LaunchedEffect(viewModel) {
        viewModel.noMatches.collect {
            fragment.findNavController().navigate(R.id.emptyMatchesFragment, EmptyMatchesFragmentArgs(viewModel.user).toBundle())
        }
    }
    AppTheme(dynamicColor = false) {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(R.string.matches_title), style = MaterialTheme.typography.headlineSmall)
            // Copied to a local so the branches can smart-cast the delegated state.
            when (val shown = status) {
                GenericStatus.LoadingStatus -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
                is GenericStatus.FailGenericStatus -> {
                    Text(shown.message)
                    Button(onClick = viewModel::load) { Text(stringResource(R.string.retry)) }
                }
                is GenericStatus.SuccessGenericStatus -> LazyColumn {
                    // An empty success shows the empty title as the list's only row.
                    if (shown.data.isEmpty()) item { Text(stringResource(R.string.empty_matches_title)) }
                    itemsIndexed(shown.data) { position, match ->
                        Column(Modifier.fillMaxWidth().clickable {
                            // The index in this list is passed as the start position of the
                            // details.
                            fragment.findNavController().navigate(R.id.matchesDetailListFragment,
                                MatchesDetailListFragmentArgs(viewModel.user, position).toBundle())
                        }.padding(vertical = 8.dp)) {
                            Text(match.ideaText, style = MaterialTheme.typography.bodyLarge)
                            // The format arguments are the user's answer, the partner's name and
                            // the partner's answer, in that order.
                            Text(stringResource(R.string.match_answers, match.userResponse, partner, match.partnerResponse))
                            match.creationDate?.let {
                                // creationDate is parsed as milliseconds since the epoch; a
                                // non-numeric value throws NumberFormatException during
                                // composition.
                                Text(stringResource(R.string.history_matched_on, DateFormat.getMediumDateFormat(LocalContext.current).format(Date(it.toLong()))))
                            }
                            // The view model decides where the chat click leads.
                            TextButton(onClick = { viewModel.onChatClick(match) }) { Text(stringResource(R.string.match_chat)) }
                        }
                        HorizontalDivider()
                    }
                }
            }
        }
    }
}
