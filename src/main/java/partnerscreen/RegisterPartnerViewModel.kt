package partnerscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.User
import kotlinx.coroutines.launch

/** "Connect your partner": the open invite that the account received, from the backend's list, and its answer. */
class RegisterPartnerViewModel(private val repository: CoupletRepository) : ViewModel() {
    private val _inviteEvent = MutableLiveData<InviteModel?>()

    /** The account's open received invite, or null when it has none. */
    val inviteEvent: LiveData<InviteModel?> = _inviteEvent

    private val _errorEvent = MutableLiveData<String>()
    val errorEvent: LiveData<String> = _errorEvent

    private val _partnerEvent = MutableLiveData<User>()

    /** The account, now paired with the inviter, once it accepted the invite. */
    val partnerEvent: LiveData<User> = _partnerEvent

    /** True while a call to the backend runs. */
    val isProcessing = MutableLiveData(false)

    /**
     * Only the first received invite is shown (the pair's second list holds the received ones); an
     * empty list sets null, so the view sees there is none.
     */
    suspend fun refresh() = processing { repository.getOpenInvites().map { _inviteEvent.value = it.second.firstOrNull() } }

    fun accept(invite: InviteModel) {
        // partnerEvent is set only on success; the User is mapped to Unit so the call fits
        // processing.
        viewModelScope.launch { processing { repository.acceptInvite(invite.id).map { _partnerEvent.value = it } } }
    }

    fun decline(invite: InviteModel) {
        // Only a successful decline reloads, so the next received invite, or null, replaces the
        // declined one.
        viewModelScope.launch { processing { repository.declineInvite(invite.id) }.onSuccess { refresh() } }
    }

    /**
     * The flag is cleared after success and failure alike; on failure the message is posted before
     * the flag drops.
     */
    private suspend fun processing(call: suspend () -> Result<Unit>): Result<Unit> {
        isProcessing.value = true
        return call().onFailure { _errorEvent.value = it.message }.also { isProcessing.value = false }
    }
}
