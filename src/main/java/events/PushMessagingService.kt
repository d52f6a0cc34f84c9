package events

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** The program's Firebase Messaging service: a push message's data goes to the running screen host as an [AppEvent]. */
class PushMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // Non-blocking; the event is lost when no screen host is collecting.
        AppEvents.post(AppEvent(message.data))
    }
}
