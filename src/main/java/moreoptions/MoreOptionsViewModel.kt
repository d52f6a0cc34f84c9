package moreoptions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.more.DestinationScreen
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import userstate.UserLoaded

/** Whether the backend answered the last call. */
data class NetworkStatus(val isOnline: Boolean)

/**
 * The More screen: the signed-in account (as the tab bar loaded it, then as the backend gives it), where its
 * list leads, and whether it shows in public. The boosts, super likes and booster chat of another version
 * have no counterpart on this program's backend.
 */
class MoreOptionsViewModel(private val repository: CoupletRepository) : ViewModel() {
    /**
     * Holds the repository's cached account at once when there is one; otherwise it has no value
     * until a load succeeds.
     */
    private val _userState = MutableLiveData<UserLoaded>().apply { repository.user?.let { value = UserLoaded(it) } }
    val userState: LiveData<UserLoaded> = _userState

    /**
     * Null until the first reloadUser finishes.
     */
    private val _networkStatus = MutableStateFlow<NetworkStatus?>(null)
    val networkStatus: StateFlow<NetworkStatus?> = _networkStatus

    /**
     * CONFLATED: taps made while nobody collects keep only the last destination, and trySend does
     * not suspend.
     */
    private val destinations = Channel<DestinationScreen>(Channel.CONFLATED)

    /** Each screen that a list entry opens, once. */
    val destination: Flow<DestinationScreen> = destinations.receiveAsFlow()

    fun onItemClicked(item: MoreOption) {
        destinations.trySend(item.destination)
    }

    /** Loads the account again; whether the backend answered is the network status. */
    fun reloadUser() {
        viewModelScope.launch {
            // A failure leaves the shown account as it was.
            val loaded = repository.loadUser().onSuccess { _userState.value = UserLoaded(it) }
            // isOnline is true only when this load succeeded. Any failure, not just a network one,
            // counts as offline.
            _networkStatus.value = NetworkStatus(loaded.isSuccess)
        }
    }

    /** There is no booster chat here: nothing to show. */
    fun checkIfBoosterChatShouldBeShown() = Unit

    /** Stores whether the account shows in public. */
    fun setShowPublic(showPublic: Boolean) {
        // The state changes only once the backend accepts. On failure the old value stays and
        // nothing is reported.
        viewModelScope.launch { repository.setShowPublic(showPublic).onSuccess { _userState.value = UserLoaded(it) } }
    }

    /** There are no boosts or super likes here: none is free. */
    fun checkAvailabilityOfFreeBoostAndSuperLike(user: User) = Unit
}
