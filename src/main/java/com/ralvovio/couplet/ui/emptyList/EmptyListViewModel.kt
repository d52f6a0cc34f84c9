package com.ralvovio.couplet.ui.emptyList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

/** Asks the backend again for the category [type]'s ideas; [visibleState] turns true once it has new ones. */
class EmptyListViewModel(private val type: String, private val repository: CoupletRepository) : ViewModel() {
    private val _visibleState = MutableLiveData<Boolean>()
    val visibleState: LiveData<Boolean> = _visibleState

    fun getResult() {
        viewModelScope.launch {
            repository.getCategories().onSuccess { categories ->
                _visibleState.value = categories.any { it.id == type && it.ideas.isNotEmpty() }
            }
        }
    }
}
