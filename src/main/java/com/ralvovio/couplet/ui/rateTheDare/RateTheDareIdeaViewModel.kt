package com.ralvovio.couplet.ui.rateTheDare

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.Idea
import kotlinx.coroutines.launch

/** A rating of an idea: like, boring or not now. */
data class RateTheIdeaModel(val ideaId: String, val rating: String) {
    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun like(idea: Idea, context: Context) = RateTheIdeaModel(idea.id, "like")

        /**
         * These rating strings are sent as they stand: "like", "boring", "not_now".
         */
        fun boring(idea: Idea) = RateTheIdeaModel(idea.id, "boring")

        fun notNow(idea: Idea) = RateTheIdeaModel(idea.id, "not_now")
    }
}

/** Sends the rating of [dare]'s idea; [state] turns true once the backend has it. */
class RateTheDareIdeaViewModel(val dare: String, private val repository: CoupletRepository) : ViewModel() {
    private val _state = MutableLiveData<Boolean>()
    val state: LiveData<Boolean> = _state

    fun rate(rating: RateTheIdeaModel) {
        viewModelScope.launch {
            // The state becomes true on success and false on failure, and each rating overwrites
            // it. It stays unset until the first call returns.
            _state.value = repository.rateIdea(rating.ideaId, rating.rating).isSuccess
        }
    }
}
