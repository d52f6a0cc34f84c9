package com.ralvovio.couplet.ui.register.nameAndGender

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

class NameAndGenderViewModel(private val repository: CoupletRepository) : ViewModel() {

    /** Emits once the name and gender are saved to the profile. */
    private val _state = MutableLiveData<Unit>()
    val state: LiveData<Unit> = _state

    private var gender: String? = null

    fun onGenderChanged(gender: String?) {
        this.gender = gender
    }

    /** Saves the profile when the name and a gender (or, for a custom one, its text) are given. */
    fun checkForInputError(name: String, gender: String, otherGender: String) {
        // A custom gender wins, then the gender passed in, then the one from onGenderChanged. For
        // example, ("", "", stored "female") gives "female".
        val chosen = otherGender.trim().ifEmpty { gender.ifEmpty { this.gender.orEmpty() }.trim() }
        // With a blank name or no gender, nothing is saved and state does not emit.
        if (name.isBlank() || chosen.isEmpty()) return
        viewModelScope.launch {
            // The name is saved trimmed; on failure state stays silent.
            repository.updateProfile(name.trim(), chosen).onSuccess { _state.value = Unit }
        }
    }
}
