package com.ralvovio.couplet.ui.rateapp

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** Where a rating leads: the store page (a high one) or the feedback (a low one). */
enum class RatingOutcome { STORE_PAGE, FEEDBACK }

/** Rating the app with one to five stars. */
class RateTheAppViewModel : ViewModel() {
    /**
     * 0 means no star chosen yet; clicks set 1 to 5.
     */
    private val _stars = MutableStateFlow(0)
    val stars: StateFlow<Int> = _stars

    /**
     * CONFLATED lets trySend always succeed without suspending; an outcome not yet collected is
     * replaced by a newer one.
     */
    private val outcomes = Channel<RatingOutcome>(Channel.CONFLATED)

    /** Once for each rating sent. */
    val outcome: Flow<RatingOutcome> = outcomes.receiveAsFlow()

    fun onStarClick(stars: Int) {
        _stars.value = stars
    }

    fun onRateClick() {
        // Zero stars sends nothing.
        val stars = _stars.value.takeIf { it > 0 } ?: return
        // For example, 4 or 5 stars lead to the store page and 1 to 3 to feedback.
        outcomes.trySend(if (stars >= HIGH_RATING) RatingOutcome.STORE_PAGE else RatingOutcome.FEEDBACK)
    }

    companion object {
        /** The fewest stars that make a high rating. */
        const val HIGH_RATING = 4
    }
}
