package com.ralvovio.couplet.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.HistoryIdeaModel
import com.ralvovio.couplet.domain.model.HistoryModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the history screen shows: loading, the error of a failed load, or the history with one idea opened. */
data class HistoryStateUiModel(
    val isLoading: Boolean = true,
    val error: String? = null,
    val history: HistoryModel? = null,
    val openedIdeaId: String? = null,
)

class HistoryViewModel(private val repository: CoupletRepository) : ViewModel() {
    private val _state = MutableStateFlow(HistoryStateUiModel())
    val state: StateFlow<HistoryStateUiModel> = _state

    /**
     * Loading starts as soon as the view model exists, so the screen never has to ask for it.
     */
    init {
        loadHistory()
    }

    fun loadHistory() {
        // Resets to the default state first: loading, with no error, history or opened idea while
        // the retry runs.
        _state.value = HistoryStateUiModel()
        viewModelScope.launch {
            repository.getHistory()
                .onSuccess { history -> _state.value = HistoryStateUiModel(isLoading = false, history = history) }
                .onFailure { _state.value = HistoryStateUiModel(isLoading = false, error = it.message ?: it.javaClass.simpleName) }
        }
    }

    /** Opens an idea's dates, or closes them when it is open. */
    fun onHistoryClick(idea: HistoryIdeaModel) =
        _state.update { it.copy(openedIdeaId = if (it.openedIdeaId == idea.id) null else idea.id) }
}
