package partner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.User
import kotlinx.coroutines.launch

/** Asks the backend for an invite from [user] and hands on the link that opens it on the partner's phone. */
class PartnerViewModel(val user: User, private val repository: CoupletRepository) : ViewModel() {
    private val _inviteLink = MutableLiveData<String>()
    val inviteLink: LiveData<String> = _inviteLink

    fun shareInviteLink() {
        // Each call makes its own backend call. Only a success posts a link; a failure posts
        // nothing and is not reported.
        viewModelScope.launch { repository.createInvite().onSuccess { _inviteLink.value = it.link } }
    }
}
