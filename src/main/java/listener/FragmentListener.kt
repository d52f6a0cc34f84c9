package listener

/** A screen that its host tells of an event. */
interface FragmentListener {
    /**
     * The event carries no data.
     */
    fun onEvent()
}
