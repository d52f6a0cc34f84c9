package matchesdetail

import androidx.lifecycle.ViewModel
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.ui.matches.matchesDetailList.GenericStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The match details: each collection loads the couple's matches from the backend once. */
class MatchesViewModel(private val repository: CoupletRepository) : ViewModel() {
    val matches: Flow<GenericStatus> = flow {
        // A failure becomes FailGenericStatus with its message, or the class name when the message
        // is null; nothing is thrown to the collector.
        emit(repository.getMatches().fold({ GenericStatus.SuccessGenericStatus(it) }, { GenericStatus.FailGenericStatus(it.message ?: it.javaClass.simpleName) }))
    }
}
