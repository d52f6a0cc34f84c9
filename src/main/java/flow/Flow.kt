package flow

/**
 * A stream of values delivered to a [FlowCollector].
 */
public interface Flow<out T> {

  /**
   * Delivers the values of this flow to [collector].
   */
  public suspend fun collect(collector: FlowCollector<T>)
}
