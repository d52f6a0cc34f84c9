package pendinginvite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.InviteModel
import com.ralvovio.couplet.domain.model.User
import kotlinx.coroutines.launch

/** Answers an invite that the account received. */
class PendingInviteViewModel(private val repository: CoupletRepository) : ViewModel() {
    private val _acceptInviteResult = MutableLiveData<User>()

    /** The account, now paired with the inviter, once the backend took the acceptance. */
    val acceptInviteResult: LiveData<User> = _acceptInviteResult

    fun acceptInvite(invite: InviteModel) {
        // Only a success is published; a failure publishes nothing.
        viewModelScope.launch { repository.acceptInvite(invite.id).onSuccess { _acceptInviteResult.value = it } }
    }

    fun declineInvite(invite: InviteModel) {
        // The outcome isn't published, so the view gets no signal either way.
        viewModelScope.launch { repository.declineInvite(invite.id) }
    }
}
