package flow

/** Unbound reference to [FlowCollector.emit]. */
internal val EmitFunction = FlowCollector<Any?>::emit
