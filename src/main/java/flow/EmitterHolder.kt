package flow

import kotlin.coroutines.Continuation

/** Holds [FlowCollector.emit] as a plain three-argument function taking the continuation last. */
internal abstract class EmitterHolder {
    /**
     * The cast lets callers invoke emit directly with an explicit continuation, bypassing
     * suspend-call syntax.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        @kotlin.jvm.JvmField
        val emitter: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
            EmitFunction as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
    }
}
