/*
 * Wraps a downstream flow collector in one of two modes chosen by the constructor. In one mode it
 * forwards each value while the predicate returns true and aborts the whole collection on the
 * first false. In the other it runs the function on each value and then forwards that value
 * unchanged. The suppression allows use of the internal abort exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

class PredicateGate : FlowCollector<Any?> {
    // 0: forward while the predicate holds, otherwise abort the flow; 1: run the action, then forward
    val variant: Int
    val downstream: FlowCollector<Any?>
    val predicate: suspend (Any?) -> Any?

    constructor(downstream: FlowCollector<Any?>, predicate: suspend (Any?) -> Any?) {
        variant = 1
        this.downstream = downstream
        this.predicate = predicate
    }

    constructor(predicate: suspend (Any?) -> Any?, downstream: FlowCollector<Any?>) {
        variant = 0
        this.predicate = predicate
        this.downstream = downstream
    }

    public override suspend fun emit(value: Any?) {
        when (variant) {
            0 -> {
                // A predicate result that is not a Boolean throws ClassCastException here.
                if (predicate(value) as Boolean) {
                    downstream.emit(value)
                } else {
                    // The exception carries this collector, so the code that catches it can tell
                    // its own abort from others.
                    throw AbortFlowException(this)
                }
            }
            else -> {
                predicate(value)
                downstream.emit(value)
            }
        }
    }
}
