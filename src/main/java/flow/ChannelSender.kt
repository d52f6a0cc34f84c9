package flow

/**
 * A [FlowCollector] that can also be offered values without suspending.
 */
public interface ChannelSender<T> : ReceiveSide<T>, FlowCollector<T> {

  public fun close()
  override suspend fun emit(value: T)
  /**
   * Unlike emit, offer does not suspend and returns a Boolean result.
   */
  public fun offer(value: T): Boolean
}
