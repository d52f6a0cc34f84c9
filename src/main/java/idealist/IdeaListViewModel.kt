package idealist

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.Idea
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.domain.model.UserResponse
import com.ralvovio.couplet.domain.model.VoteIdeaModel
import state.DataState
import state.LoadingState
import state.SuccessState

/** The voting of [user] on a category's ideas, and whether the custom-idea reminder was shown. */
class IdeaListViewModel(
    @JvmField val user: User,
    private val repository: CoupletRepository,
    private val preferences: SharedPreferences,
) : ViewModel() {
    /**
     * Read from the preferences once, when the view model is made; saveReminderShown stores true
     * but does not change this field.
     */
    @JvmField
    var reminderShown: Boolean = preferences.getBoolean(REMINDER_SHOWN, false)

    private val _voteResult = MutableLiveData<DataState>()

    @JvmField
    val voteResult: LiveData<DataState> = _voteResult

    /**
     * Sends the answer (and the note) to the backend. Its result is handed out once: the state then
     * rests at loading, which a view made again later ignores.
     */
    suspend fun vote(idea: Idea, response: UserResponse, note: String?): Result<VoteIdeaModel> =
        repository.vote(user, idea, response, note).onSuccess {
            // LiveData.value may only be set on the main thread, so vote has to be called from a
            // main-thread coroutine. On failure neither value is set.
            _voteResult.value = SuccessState(it)
            _voteResult.value = LoadingState
        }

    /**
     * apply writes in the background. The flag stays true from then on, as nothing here clears it.
     */
    fun saveReminderShown() = preferences.edit().putBoolean(REMINDER_SHOWN, true).apply()

    private companion object {
        const val REMINDER_SHOWN = "custom_idea_reminder_shown"
    }
}
