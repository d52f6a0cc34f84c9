package state

/** The state of a request: idle, loading, or succeeded with its data. */
sealed class DataState

object IdleState : DataState()

object LoadingState : DataState()

/**
 * The type parameter sits on this state alone; DataState itself carries none.
 */
class SuccessState<T>(@JvmField val data: T) : DataState()
