/*
 * Sends each onboarding step's choice in viewModelScope; the repository's result is ignored, and
 * the call is cancelled if the view model is cleared.
 */
package com.ralvovio.couplet.ui.onboardingv2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

class OnboardingViewModelV2(private val repository: CoupletRepository) : ViewModel() {
    /** Sends the option picked on an onboarding step. */
    fun answer(step: String, option: String) {
        viewModelScope.launch { repository.sendOnboardingAnswer(step, option) }
    }
}
