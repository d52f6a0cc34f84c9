package profile

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.FirebaseAuthManager
import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.User
import kotlinx.coroutines.launch
import reminders.Reminder

/** The Profile tab: [user]'s reminders from the backend, signing out, and the store's subscription page. */
class ProfileViewModel(
    val user: User,
    private val repository: CoupletRepository,
    private val authManager: FirebaseAuthManager,
    private val context: Context,
) : ViewModel() {
    private val _reminders = MutableLiveData<List<Reminder>>()
    val reminders: LiveData<List<Reminder>> = _reminders

    private val _signedOut = MutableLiveData<Unit>()

    /** Set once the account is signed out. */
    val signedOut: LiveData<Unit> = _signedOut

    init {
        // Reminders load once for the view model's life; a failure is only toasted.
        viewModelScope.launch { repository.getReminders().onSuccess { _reminders.value = it }.onFailure(::tell) }
    }

    /** Switches the reminder the other way on the backend. */
    fun onReminderClick(reminder: Reminder) {
        viewModelScope.launch {
            // The list is replaced with the backend's answer, not toggled here, so the switches
            // show what the backend holds.
            repository.setReminder(reminder, !reminder.enabled).onSuccess { _reminders.value = it }.onFailure(::tell)
        }
    }

    fun signOut() {
        authManager.signOut()
        // Posted after signOut returns.
        _signedOut.value = Unit
    }

    /** Opens the store's page of the app's subscriptions. */
    fun manageSubscription() {
        val page = "https://play.google.com/store/account/subscriptions?package=${context.packageName}".toUri()
        // NEW_TASK lets the page start from a context that isn't an Activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * A null message falls back to the exception's class name, so the toast is never blank.
     */
    private fun tell(error: Throwable) = Toast.makeText(context, error.message ?: error.javaClass.simpleName, Toast.LENGTH_SHORT).show()
}
