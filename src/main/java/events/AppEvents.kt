package events

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** An event from outside the screens, such as a push notification's data. */
data class AppEvent(val data: Map<String, String>)

/** App-wide events that the running screen host forwards to the server. */
object AppEvents {
    /**
     * Without a collector an event is lost, since nothing is replayed. With a slow collector, up
     * to 16 events wait, and tryEmit drops further ones rather than block the caller.
     */
    private val _events = MutableSharedFlow<AppEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<AppEvent> = _events.asSharedFlow()

    fun post(event: AppEvent) {
        _events.tryEmit(event)
    }
}
