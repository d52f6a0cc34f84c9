/*
 * Loads the dashboard's categories and a free account's remaining-idea count from
 * CoupletRepository. Categories and the count are published as LiveData, while each failed
 * category load is sent once as a message on loadError.
 */
package dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.dashboard.adapter.CategoryUIModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DashboardViewModel(private val user: User, private val repository: CoupletRepository) : ViewModel() {
    private val _categories = MutableLiveData<Collection<CategoryUIModel>>()
    val categories: LiveData<Collection<CategoryUIModel>> = _categories

    private val _remainingIdeas = MutableLiveData<Int>()
    val remainingIdeas: LiveData<Int> = _remainingIdeas

    /**
     * Because the channel is conflated, only the newest unread error message is kept while nobody
     * collects.
     */
    private val errors = Channel<String>(Channel.CONFLATED)

    /** The message of each load that failed, delivered once. */
    val loadError: Flow<String> = errors.receiveAsFlow()

    fun loadCategories() {
        viewModelScope.launch {
            repository.getCategories()
                .onSuccess { categories ->
                    _categories.value = categories.map {
                        // Every category gets the same two drawables. The last argument is true
                        // only when the category has ideas.
                        CategoryUIModel(it.id, it.title, it.description, it.localizedTitle, it.localizedDescription, it.isPremium,
                            it.spiciness, R.drawable.category_small, R.drawable.category_big, it.ideas, it.ideas.isNotEmpty())
                    }
                }
                .onFailure { errors.send(it.message ?: it.javaClass.simpleName) }
        }
    }

    /** Only a free account has a count of free ideas. */
    fun getRemainingFreeIdeas() {
        // A premium account never posts a count. A failed fetch also posts nothing.
        if (user.isPremium) return
        viewModelScope.launch { repository.getRemainingFreeIdeas().onSuccess { _remainingIdeas.value = it } }
    }

    /**
     * Each call starts a new load, so the load that finishes last sets the categories.
     */
    fun reloadIdeas() = loadCategories()
}
