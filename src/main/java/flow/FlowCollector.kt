package flow

/**
 * Contravariant, so a collector of Any? can collect a flow of any type.
 */
public interface FlowCollector<in T> {

  /**
   * Receives the next value of a [Flow].
   */
  public suspend fun emit(value: T)
}
