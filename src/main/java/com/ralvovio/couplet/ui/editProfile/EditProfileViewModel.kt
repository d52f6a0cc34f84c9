package com.ralvovio.couplet.ui.editProfile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

/** What the edit profile form holds: the name, the gender picked from the list, and the text of "other". */
data class EditProfileFormData(val name: String, val gender: String, val otherGender: String)

/**
 * The edit profile form against the saved profile: Save shows once the form differs from it and is enabled
 * while the form is valid too (a name, and a gender: for [otherLabel], its own text).
 */
class EditProfileViewModel(private val repository: CoupletRepository, private val otherLabel: String) : ViewModel() {
    private val _saveButtonVisibilityState = MutableLiveData(false)
    val saveButtonVisibilityState: LiveData<Boolean> = _saveButtonVisibilityState

    private val _saveButtonEnabledState = MutableLiveData(false)
    val saveButtonEnabledState: LiveData<Boolean> = _saveButtonEnabledState

    private val _saved = MutableLiveData<Unit>()

    /** Set once the profile is stored on the backend. */
    val saved: LiveData<Unit> = _saved

    /**
     * Save stays visible for any change, even an invalid one; it is then shown but disabled.
     */
    fun onFormChanged(form: EditProfileFormData) {
        val changed = isChanged(form)
        _saveButtonVisibilityState.value = changed
        _saveButtonEnabledState.value = changed && isValid(form)
    }

    fun onSave(form: EditProfileFormData) {
        if (!isValid(form)) return
        // Only a success sets saved; a failed update sets nothing, so the form stays as it is.
        viewModelScope.launch { repository.updateProfile(form.name.trim(), chosenGender(form)).onSuccess { _saved.value = Unit } }
    }

    /**
     * The typed text counts only when the list shows otherLabel; e.g. "Other" with otherGender " x
     * " gives "x".
     */
    private fun chosenGender(form: EditProfileFormData) = (if (form.gender == otherLabel) form.otherGender else form.gender).trim()

    private fun isValid(form: EditProfileFormData) = form.name.isNotBlank() && chosenGender(form).isNotEmpty()

    /**
     * Compares the trimmed form with the saved user; with no user both sides are empty, so any
     * non-blank entry counts as a change.
     */
    private fun isChanged(form: EditProfileFormData) =
        repository.user.let { form.name.trim() != it?.name.orEmpty() || chosenGender(form) != it?.gender.orEmpty() }
}
