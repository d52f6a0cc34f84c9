/*
 * Loads the card decks once when created and exposes them, with the deck on the table, as one
 * state flow. shuffle swaps in another deck in random order.
 */
package com.ralvovio.couplet.ui.cards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.apimodels.Card
import com.ralvovio.couplet.data.apimodels.CardDeck
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The card decks, and the deck on the table in its current order. */
data class CardsState(val decks: List<CardDeck> = emptyList(), val deckName: String? = null, val cards: List<Card> = emptyList())

class ShuffleCardsViewModel(private val args: ShuffleCardsFragmentArgs, private val repository: CoupletRepository) : ViewModel() {
    private val _state = MutableStateFlow(CardsState())
    val state: StateFlow<CardsState> = _state

    init {
        viewModelScope.launch {
            repository.getCardDecks().onSuccess { decks ->
                val deck = decks.firstOrNull { it.id == args.deckId } ?: decks.firstOrNull()
                _state.value = CardsState(decks, deck?.deckName, deck?.cards.orEmpty())
            }
        }
    }

    /** Puts the deck named [deckName] on the table in a new random order. */
    fun shuffle(deckName: String) = _state.update { state ->
        val deck = state.decks.firstOrNull { it.deckName == deckName } ?: return@update state
        // Each shuffle starts from the deck's loaded order, not the table's. An unknown name, or a
        // call before loading ends, leaves the state as it was.
        state.copy(deckName = deck.deckName, cards = deck.cards.shuffled())
    }
}
