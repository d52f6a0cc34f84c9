package com.ralvovio.couplet.ui.onboarding.learnFromProfessionals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

/**
 * The answer is sent in viewModelScope and its result is ignored; it is cancelled if the view
 * model is cleared.
 */
class LearnFromProfessionalsOnboardingViewModel(private val repository: CoupletRepository) : ViewModel() {
    fun onContinueClicked() {
        viewModelScope.launch { repository.sendOnboardingAnswer("learn_from_professionals", "continue") }
    }
}
