package com.ralvovio.couplet.ui.safetyWarning

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** What the user answers the safety warning. */
interface IWarningViewModel {
    /** The user stays where the request was, without going on with it. */
    fun stayToRequestFragment()

    /** The user takes the chance and goes on with the request. */
    fun navigateToRequestFragment()
}

/** Hands the answers to the screen that showed the warning: true goes on with its request, false stays. */
class SafetyWarningViewModel : ViewModel(), IWarningViewModel {
    /**
     * One buffered slot lets tryEmit succeed while the collector is busy. With no collector, an
     * answer is lost, since nothing is replayed.
     */
    private val _answers = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    val answers: SharedFlow<Boolean> = _answers

    override fun stayToRequestFragment() {
        _answers.tryEmit(false)
    }

    override fun navigateToRequestFragment() {
        _answers.tryEmit(true)
    }
}
