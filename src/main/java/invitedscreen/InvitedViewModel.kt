package invitedscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.data.repository.CoupletRepository
import kotlinx.coroutines.launch

/** The invite of a link: opened on the backend as the screen loads it, then accepted or declined. */
class InvitedViewModel(private val repository: CoupletRepository) : ViewModel() {
    /**
     * Empty until load runs; accept and decline send whatever it holds at that time.
     */
    private var partnerCode = ""

    private val _inviteResult = MutableLiveData<Result<Boolean>>()

    /** The answer that the backend took (true: accepted, false: declined), or the error that stopped the invite. */
    val inviteResult: LiveData<Result<Boolean>> = _inviteResult

    /**
     * Opens the invite of [partnerCode], which [userId] sent (named [inviterName], or [partnerName]): from then on
     * it is among the account's received invites.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun load(partnerName: String, partnerCode: String, inviterName: String?, userId: String) {
        this.partnerCode = partnerCode
        // Only a failure is published. A successful open leaves inviteResult without a new value.
        repository.openInvite(partnerCode).onFailure { _inviteResult.value = Result.failure(it) }
    }

    fun accept() = answer(true) { repository.acceptInvite(partnerCode) }

    fun decline() = answer(false) { repository.declineInvite(partnerCode) }

    private fun answer(accepted: Boolean, call: suspend () -> Result<*>) {
        // map keeps a failure as it is and turns any success into the answer given, whatever the
        // backend returned.
        viewModelScope.launch { _inviteResult.value = call().map { accepted } }
    }
}
