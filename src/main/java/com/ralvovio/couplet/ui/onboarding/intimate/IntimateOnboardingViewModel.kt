/*
 * Records a tap on the intimate onboarding's new goal as an onboarding answer; the send's result
 * is not used.
 */
package com.ralvovio.couplet.ui.onboarding.intimate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

class IntimateOnboardingViewModel(private val repository: CoupletRepository) : ViewModel() {
    fun onNewGoalClicked() {
        viewModelScope.launch { repository.sendOnboardingAnswer("intimate", "new_goal") }
    }
}
