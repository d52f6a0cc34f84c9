/*
 * Keeps the persona chosen in the theme step and sends each choice as an onboarding answer.
 */
package com.ralvovio.couplet.ui.onboardingv2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.ui.theme.Persona
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The home's shared state: the look (persona) that the theme step picks. */
class HomeViewModel(private val repository: CoupletRepository) : ViewModel() {
    /**
     * ROMANTIC is the persona until the user picks another.
     */
    private val _persona = MutableStateFlow(Persona.ROMANTIC)
    val persona: StateFlow<Persona> = _persona

    fun selectPersona(persona: Persona) {
        // The local state changes first, so the look updates whether or not the send succeeds.
        _persona.value = persona
        viewModelScope.launch { repository.sendOnboardingAnswer("theme", persona.name.lowercase()) }
    }
}
