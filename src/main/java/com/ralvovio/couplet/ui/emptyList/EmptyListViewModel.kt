package com.ralvovio.couplet.ui.emptyList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

/** Asks the backend again for the ideas of the category [categoryId]; [visibleState] turns true once it has new ones. */
class EmptyListViewModel(private val categoryId: String, private val repository: CoupletRepository) : ViewModel() {
    private val _visibleState = MutableLiveData<Boolean>()
    val visibleState: LiveData<Boolean> = _visibleState

    /**
     * A failed request leaves visibleState as it was; a success sets it false when the category is
     * absent or still has no ideas.
     */
    fun getResult() {
        viewModelScope.launch {
            repository.getCategories().onSuccess { categories ->
                _visibleState.value = categories.any { it.id == categoryId && it.ideas.isNotEmpty() }
            }
        }
    }
}
