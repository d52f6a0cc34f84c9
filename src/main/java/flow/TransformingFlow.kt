package flow

import kotlin.jvm.internal.Ref

/**
 * Passes on an upstream value unless [accumulator] finds its [mapper] key
 * equivalent to the key of the last value passed on.
 */
class TransformingFlow<T>(
  val upstream: Flow<T>, val mapper: (T) -> Any?,
  val accumulator: (Any?, Any?) -> Boolean
) : Flow<T> {

  override suspend fun collect(collector: FlowCollector<T>) {
    // Each collect gets its own holder, so every collector starts from NO_VALUE.
    val prev = Ref.ObjectRef<Any?>()
    prev.element = FlowSupport.NO_VALUE
    upstream.collect(NavEventCollector(this, prev, collector, 0))
  }
}
