package state

/** A value to act on once: [getContentIfNotHandled] gives it the first time it is asked for, then null. */
class Event<out T>(private val content: T) {
    private var handled = false

    /**
     * Sets handled on the first read, so a second reader of the same Event gets null.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
