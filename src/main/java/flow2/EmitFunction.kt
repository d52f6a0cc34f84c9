package flow2

import flow.FlowCollector

/** Unbound reference to [FlowCollector.emit]. */
internal val EmitFunction = FlowCollector<Any?>::emit
