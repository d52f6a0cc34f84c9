/*
 * Holds the support ticket form's state in a StateFlow and turns each screen event into a copy of
 * it. Editing either field resets isSent, and picking a subject also closes the list. Sending
 * takes a snapshot of the state and marks it as sending. On success, the whole state is replaced
 * with a fresh one flagged as sent. Leaving the screen is a one-off event passed through a
 * conflated channel instead of being part of the state.
 */
package com.ralvovio.couplet.ui.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvovio.couplet.R
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.ChoiceItem
import com.ralvovio.couplet.domain.model.FeedbackItem
import com.ralvovio.couplet.domain.model.RequestFeedbackModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The support ticket's form: a subject (picked from its list, or its own words) and a message. */
val supportTicketForm = RequestFeedbackModel(
    title = R.string.feedback_title,
    titleDecorate = R.string.feedback_title_decorate,
    subtitle = R.string.feedback_subtitle,
    feedbackItems = listOf(
        FeedbackItem.MultipleChoiceItem(
            R.string.feedback_subject,
            listOf(
                ChoiceItem(R.string.feedback_subject_idea, "idea"),
                ChoiceItem(R.string.feedback_subject_bug, "bug"),
                ChoiceItem(R.string.feedback_subject_account, "account"),
                ChoiceItem(R.string.feedback_subject_other, "other"),
            ),
            randomizeChoices = false,
        ),
        FeedbackItem.CommentItem(R.string.feedback_message),
    ),
)

/** What the feedback screen shows: the form, what is written in it, and how sending went. */
data class FeedbackStateUiModel(
    val form: RequestFeedbackModel = supportTicketForm,
    val subject: String = "",
    val message: String = "",
    val isSubjectListExpanded: Boolean = false,
    val isSending: Boolean = false,
    val isSent: Boolean = false,
    val error: String? = null,
) {
    // Sending needs non-blank text in both fields, and isSending blocks a second send while one is
    // in flight.
    val canSend get() = subject.isNotBlank() && message.isNotBlank() && !isSending
}

class FeedbackViewModel(private val repository: CoupletRepository) : ViewModel() {
    private val _state = MutableStateFlow(FeedbackStateUiModel())
    val state: StateFlow<FeedbackStateUiModel> = _state

    /**
     * CONFLATED keeps only the latest unread close, so trySend does not suspend, and an unread
     * close is held until it is collected.
     */
    private val closing = Channel<Unit>(Channel.CONFLATED)

    /** Once each time the screen is to be left. */
    val close: Flow<Unit> = closing.receiveAsFlow()

    /** Back closes the open subject list first, then leaves. */
    fun onBackClick() {
        // Back with the subject list open only collapses the list; the next back asks to leave.
        if (_state.value.isSubjectListExpanded) _state.update { it.copy(isSubjectListExpanded = false) } else closing.trySend(Unit)
    }

    fun onClearFeedbackClick() = _state.update { it.copy(subject = "", message = "", isSubjectListExpanded = false) }

    fun onSubjectChanged(subject: String) = _state.update { it.copy(subject = subject, isSubjectListExpanded = false, isSent = false) }

    fun onMessageChanged(message: String) = _state.update { it.copy(message = message, isSent = false) }

    /**
     * Clearing a single field leaves isSent as it is, unlike editing that field.
     */
    fun onClearSubjectClick() = _state.update { it.copy(subject = "") }

    fun onClearMessageClick() = _state.update { it.copy(message = "") }

    fun onExpandSubjectListClick() = _state.update { it.copy(isSubjectListExpanded = !it.isSubjectListExpanded) }

    /** Sends the ticket; once sent, the form is emptied and says so. */
    fun onSendTicketClick() {
        // The text that is sent comes from this snapshot taken at click time, even if the fields
        // change while the request runs.
        val ticket = _state.value.takeIf { it.canSend } ?: return
        _state.update { it.copy(isSending = true, error = null) }
        viewModelScope.launch {
            // Success discards all fields for a new default state with isSent set. Failure keeps
            // the text, ends sending, and shows the error's message, or its class name when it has
            // none.
            repository.sendFeedback(ticket.subject.trim(), ticket.message.trim())
                .onSuccess { _state.value = FeedbackStateUiModel(isSent = true) }
                .onFailure { error -> _state.update { it.copy(isSending = false, error = error.message ?: error.javaClass.simpleName) } }
        }
    }
}
