package tabbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.User
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** The signed-in account, which the tabs' screens are given; the tab bar keeps its selected tab itself. */
class TabbarViewModel(private val repository: CoupletRepository) : ViewModel() {
    private val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user

    /**
     * CONFLATED: while no one collects, only the newest message waits and earlier ones are
     * dropped.
     */
    private val errors = Channel<String>(Channel.CONFLATED)

    /** The message of each load that failed, delivered once. */
    val loadError: Flow<String> = errors.receiveAsFlow()

    /**
     * UNLIMITED, so trySend never fails for lack of room and every invite waits until it is
     * collected.
     */
    private val news = Channel<Pair<InviteModel, User>>(Channel.UNLIMITED)

    /** The account's sent invites that were answered since the app last asked, each with the partner who answered. */
    val inviteNews: Flow<Pair<InviteModel, User>> = news.receiveAsFlow()

    /**
     * Each call launches its own load, so calls made during a load run alongside it rather than
     * wait.
     */
    fun loadUser() {
        viewModelScope.launch {
            repository.loadUser()
                .onSuccess { _user.value = it }
                // A reload that fails keeps the account loaded before
                .onFailure { if (_user.value == null) errors.send(it.message ?: it.javaClass.simpleName) }
            // Runs after the account load whether or not that load succeeded; a failed news
            // request sends nothing.
            repository.getInviteNews().onSuccess { it.forEach(news::trySend) }
        }
    }
}
