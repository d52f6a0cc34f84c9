package flow

import channels.OverflowPolicy

/**
 * Buffered flow of [Int] values that also exposes the most recently emitted value.
 */
class CounterState(ringCap: Int, basePulse: Int, overflowPolicy: OverflowPolicy) : BufferedFlow<Int>(ringCap, basePulse, overflowPolicy), ValueFlow<Int> {

    // A new counter starts at 0, so value and add always find a last entry.
    init {
        tryEmit(0)
    }

    /** Current counter value: the last entry of the ring buffer. */
    override val value: Int
        get() = synchronized(this) {
            // The index is the slot just before headIndex + bufferSize, masked because the buffer
            // size is a power of two.
            val items = buffer!!
            (items[(startIndex + (headIndex + bufferSize - startIndex).toInt() - 1L).toInt() and (items.size - 1)] as Number).toInt()
        }

    /**
     * Emits the current value increased by [delta], reading and emitting under the same lock.
     */
    fun add(delta: Int) {
        // Reading the last value and emitting inside one lock keeps concurrent adds from losing
        // increments.
        synchronized(this) {
            val items = buffer!!
            tryEmit((items[(startIndex + (headIndex + bufferSize - startIndex).toInt() - 1L).toInt() and (items.size - 1)] as Number).toInt() + delta)
        }
    }
}
