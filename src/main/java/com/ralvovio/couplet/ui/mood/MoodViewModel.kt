/*
 * Holds today's moods for the mood screen and reports failed backend calls. Construction starts a
 * load. setMood sends the pick and, only on success, loads again so moods reflects the stored
 * value. Failures from either call go into a channel that errors exposes; each message is taken
 * once by whichever collector reads it.
 */
package com.ralvovio.couplet.ui.mood

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.MoodsModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** Today's moods of the account and its partner; a picked mood goes to the backend. */
class MoodViewModel(private val repository: CoupletRepository) : ViewModel() {
    /**
     * Null means nothing has loaded yet; a failed reload keeps the last value.
     */
    private val _moods = MutableStateFlow<MoodsModel?>(null)
    val moods: StateFlow<MoodsModel?> = _moods

    /**
     * UNLIMITED capacity means send never suspends; messages queue while no one collects.
     */
    private val failures = Channel<String>(Channel.UNLIMITED)

    /** The message of each call that failed, once. */
    val errors: Flow<String> = failures.receiveAsFlow()

    /**
     * Loading at construction lets the screen show data without any call from the UI.
     */
    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            // When the exception has no message, its class's simple name is used instead; for
            // example, a bare IOException is reported as "IOException".
            repository.getMoods().onSuccess { _moods.value = it }.onFailure { failures.send(it.message ?: it.javaClass.simpleName) }
        }
    }

    fun setMood(mood: String) {
        viewModelScope.launch {
            // The screen does not update optimistically. The chosen chip changes only after the
            // send and the reload both succeed.
            repository.setMood(mood).onSuccess { load() }.onFailure { failures.send(it.message ?: it.javaClass.simpleName) }
        }
    }
}
