package com.ralvovio.couplet.presentation.dates.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.model.dates.CoupletDate
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** Schedules a match on a day; [scheduled] is the last try's outcome: the date, or why it failed. */
class ScheduleDateViewModel(private val repository: CoupletRepository) : ViewModel() {
    /**
     * null until the first schedule call completes.
     */
    private val _scheduled = MutableStateFlow<Result<CoupletDate>?>(null)
    val scheduled: StateFlow<Result<CoupletDate>?> = _scheduled

    /**
     * Each tap starts its own request. If several overlap, the last one to finish sets
     * [scheduled], whatever the tap order. The previous outcome stays shown until then.
     */
    fun schedule(matchId: String, day: Long) {
        viewModelScope.launch { _scheduled.value = repository.scheduleDate(matchId, day) }
    }
}
