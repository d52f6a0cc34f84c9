package custom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The custom idea form: the text, whether it is being saved, saved, or why saving failed. */
data class CustomIdeaState(val text: String = "", val isSaving: Boolean = false, val saved: Boolean = false, val error: String? = null)

class WriteCustomIdeaViewModel(private val repository: CoupletRepository) : ViewModel() {
    private val _state = MutableStateFlow(CustomIdeaState())
    val state: StateFlow<CustomIdeaState> = _state

    fun onTextChanged(text: String) {
        // Editing clears the last error.
        _state.value = _state.value.copy(text = text, error = null)
    }

    /** Saves the idea on the backend, where it joins the couple's own ideas. */
    fun save() {
        // Blank text saves nothing; the trimmed text is what gets saved.
        val text = _state.value.text.trim().ifEmpty { return }
        // Set before the launch so the form shows saving at once.
        _state.value = _state.value.copy(isSaving = true)
        viewModelScope.launch {
            repository.addCustomIdea(text)
                .onSuccess { _state.value = _state.value.copy(isSaving = false, saved = true) }
                .onFailure { _state.value = _state.value.copy(isSaving = false, error = it.message ?: it.javaClass.simpleName) }
        }
    }
}
