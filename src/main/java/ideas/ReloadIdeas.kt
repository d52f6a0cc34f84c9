package ideas

/** A screen whose ideas can be loaded again from the backend. */
interface ReloadIdeas {
    /**
     * Takes no arguments: the implementing screen decides what to load and how to show it.
     */
    fun reloadIdeas()
}
