package matches

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.matches.matchesDetailList.GenericStatus
import com.ralvovio.couplet.ui.matches.matchesDetailList.MatchesDetailSection
import com.ralvovio.couplet.ui.matches.matchesList.MatchesFragmentArgs
import com.ralvovio.couplet.ui.matches.matchesList.NavEffectMatches
import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import state.Event

/** The Matches tab: the couple's matches from the backend, and where a match or a refused session leads. */
class MatchesViewModel(arguments: Bundle?, private val repository: CoupletRepository) : ViewModel() {
    /** The signed-in account, as the tab bar hands it to the tab. */
    val user: User = MatchesFragmentArgs.fromBundle(requireNotNull(arguments)).user

    /**
     * Starts at loading, since init loads at once.
     */
    private val _status = MutableStateFlow<GenericStatus>(GenericStatus.LoadingStatus)
    val status: StateFlow<GenericStatus> = _status

    private val _events = MutableLiveData<Event<NavEffectMatches>>()
    val events: LiveData<Event<NavEffectMatches>> = _events

    /**
     * CONFLATED: a signal sent while nobody collects waits for the next collector, and several
     * such signals collapse into one.
     */
    private val empty = Channel<Unit>(Channel.CONFLATED)
    private val unreachableBackend = Channel<Unit>(Channel.CONFLATED)

    /** Once for each load that finds no matches. */
    val noMatches: Flow<Unit> = empty.receiveAsFlow()

    /** Once for each load that could not reach the backend. */
    val unreachable: Flow<Unit> = unreachableBackend.receiveAsFlow()

    init {
        load()
    }

    fun load() {
        // Reset first, so a reload shows loading until its call ends.
        _status.value = GenericStatus.LoadingStatus
        viewModelScope.launch {
            repository.getMatches()
                .onSuccess { matches ->
                    _status.value = GenericStatus.SuccessGenericStatus(matches)
                    // The empty success status is set before the signal is sent.
                    if (matches.isEmpty()) empty.send(Unit)
                }
                .onFailure {
                    // A null message falls back to the exception's class name, so the status
                    // always has some text.
                    _status.value = GenericStatus.FailGenericStatus(it.message ?: it.javaClass.simpleName)
                    // 401: the session was refused, so the screen is sent to login. The failure
                    // status is set as well.
                    if (it is HttpException && it.code() == 401) _events.value = Event(NavEffectMatches.GoToLogin)
                    // Only IOException counts as unreachable; HTTP errors do not.
                    if (it is IOException) unreachableBackend.send(Unit)
                }
        }
    }

    /** Talking a match over with the partner. */
    fun onChatClick(match: MatchesDetailSection) {
        // Either value may be null: no paired partner, or a match without a creation date.
        _events.value = Event(NavEffectMatches.GoToChat(user.pairedPartner?.email, match.creationDate?.toLong()))
    }
}
