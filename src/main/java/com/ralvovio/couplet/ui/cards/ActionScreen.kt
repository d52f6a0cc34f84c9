/*
 * Renders the cards screen from the ShuffleCardsViewModel it fetches through its hosting fragment.
 * It shows the scenario's title first. When the deck on the table has cards, it then shows that
 * deck's name, top card and card count. Last comes one button per deck. A click passes the deck's
 * name and the deck itself to onActionClick, and the caller decides what follows.
 */
package com.ralvovio.couplet.ui.cards

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.fragment.app.findFragment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralvovio.couplet.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** What the cards screen offers: its title and the action on each deck. */
sealed class CardsActionsScenario(@StringRes val title: Int, @StringRes val action: Int) {
    /**
     * The only scenario here: a title and a per-deck shuffle action, both string resources.
     */
    class Shuffle : CardsActionsScenario(R.string.cards_shuffle_title, R.string.cards_shuffle)
}

/** The deck on the table (its top card) and the scenario's action on each deck, which gives its name and the deck. */
@Composable
fun ActionScreen(scenario: CardsActionsScenario, onActionClick: (String, Any?) -> Unit) {
    val host = LocalView.current
    // This must run inside a ShuffleCardsFragment's view, or findFragment throws. The lookup runs
    // once per host view and passes no parameters. If this call is the first to create the view
    // model, the module's default ShuffleCardsFragmentArgs are used.
    val viewModel = remember(host) { host.findFragment<ShuffleCardsFragment>().getViewModel<ShuffleCardsViewModel>() }
    val state by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(scenario.title), style = MaterialTheme.typography.headlineSmall)
        // An empty deck, or one not yet loaded, hides the name, card and count.
        state.cards.firstOrNull()?.let { top ->
            Text(state.deckName.orEmpty(), style = MaterialTheme.typography.titleMedium)
            Card { Text(top.text, Modifier.padding(24.dp), style = MaterialTheme.typography.bodyLarge) }
            // The size both picks the plural form and fills the number: 3 cards selects the form
            // for 3 and shows 3.
            Text(pluralStringResource(R.plurals.cards_in_deck, state.cards.size, state.cards.size))
        }
        state.decks.forEach { deck ->
            Button(onClick = { onActionClick(deck.deckName, deck) }) { Text(stringResource(scenario.action, deck.deckName)) }
        }
    }
}
