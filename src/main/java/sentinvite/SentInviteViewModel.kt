package sentinvite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

/** The invite that the sent-invite screen shows: its token, once the backend gives it, and withdrawing it. */
class SentInviteViewModel(private val repository: CoupletRepository) : ViewModel() {
    private var inviteId: String? = null

    private val _inviteToken = MutableLiveData<String?>()
    val inviteToken: LiveData<String?> = _inviteToken

    private val _dismissed = MutableLiveData<Boolean>()

    /** True once the invite is withdrawn. */
    val dismissed: LiveData<Boolean> = _dismissed

    /** Takes the account's open sent invite [id], the one that the screen shows. */
    fun show(id: String) {
        // Kept before the load, so cancelInvite works even if the token never arrives.
        inviteId = id
        viewModelScope.launch {
            // The token is set only if the id is among the open sent invites; a failed load leaves
            // it unset.
            repository.getOpenInvites().onSuccess { (sent, _) ->
                sent.firstOrNull { it.id == id }?.let { _inviteToken.value = it.token }
            }
        }
    }

    fun cancelInvite() {
        // Does nothing before show.
        val id = inviteId ?: return
        viewModelScope.launch { repository.cancelInvite(id).onSuccess { _dismissed.value = true } }
    }
}
