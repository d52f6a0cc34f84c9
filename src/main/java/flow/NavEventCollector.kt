/*
 * Implements several flow operators and a navigation handler in one FlowCollector, choosing the
 * behaviour on each emit from kind. Kinds 0 and 1 keep their state in Ref holders that the
 * creating flow allocates. For example, TransformingFlow passes a fresh ObjectRef seeded with
 * FlowSupport.NO_VALUE, so each collect starts clean. Kind 3 comes only from the context
 * constructor. Any other kind treats each value as a NavEvent: it changes a NavStack, may finish
 * an Activity, and logs the stack before and after through buildStackSummary.
 */
package flow

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.State
import app.render.NavEvent
import app.render.NavigateToScreen
import app.render.PopBack
import internals.ContextElements
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import nav.NavStack
import nav.RootRoute

/** One collector class shared by several operators; [kind] selects which one runs. */
class NavEventCollector private constructor(
  val kind: Int, val source: Any?, val collector: Any?, val extra: Any?
) : FlowCollector<Any?> {

  /**
   * Both secondary constructors only reorder their arguments into the primary one; this one takes
   * the collector before extra and needs a Serializable source.
   */
  constructor(source: Serializable, collector: FlowCollector<*>, extra: Any?, kind: Int) : this(
    kind,
    source,
    collector,
    extra
  )

  /**
   * Here extra comes before collector, so callers must pass arguments in this order for them to
   * land in the right fields.
   */
  constructor(source: Any?, extra: Any?, collector: Any?, kind: Int) : this(
    kind,
    source,
    collector,
    extra
  )

  /**
   * Always gives kind 3: the context becomes source, a bound reference to upstream's emit becomes
   * collector, and the result of ContextElements.capture for the same context is kept in extra.
   */
  constructor(upstream: FlowCollector<Any?>, context: CoroutineContext) : this(
    3,
    context,
    upstream::emit,
    ContextElements.capture(context)
  )

  override suspend fun emit(value: Any?) {
    when (this.kind) {
      0 -> {
        val previousKey = this.extra as Ref.ObjectRef<Any?>
        val owner = this.source as TransformingFlow<Any?>
        val mappedValue = owner.mapper(value)
        val existing = previousKey.element
        // NO_VALUE marks that nothing has been passed on yet, so the first value always goes
        // through. After that a value passes only when accumulator returns false for the stored
        // key and the new key, and the original value is emitted, not its key. Example with an
        // identity mapper and equality: 1, 1, 2 emits 1 and 2.
        if (existing === FlowSupport.NO_VALUE || !(owner.accumulator(existing, mappedValue) as Boolean)) {
          previousKey.element = mappedValue
          (this.collector as FlowCollector<Any?>).emit(value)
        }
      }

      1 -> {
        val gate = this.source as Ref.BooleanRef
        // Once the predicate fails a single time, the gate stays open and every later value passes
        // without calling it. With predicate x < 3 on 1, 2, 5, 1, only 5 and 1 are emitted.
        if (gate.element) {
          (this.collector as FlowCollector<Any?>).emit(value)
          return
        }
        val predicate = this.extra as suspend (Any?) -> Boolean
        if (!predicate(value)) {
          gate.element = true
          (this.collector as FlowCollector<Any?>).emit(value)
        }
      }

      2 -> {
        val target = this.collector as FlowCollector<Any?>
        val counter = this.source as Ref.IntRef
        counter.element++
        if (counter.element >= 1) {
          emitLast(target, value, this.extra)
          return
        }
        target.emit(value)
      }

      3 -> {
        val context = this.source as CoroutineContext
        val sink = this.collector as suspend (Any?) -> Unit
        FlowSupport.emitInContext(context, value, this.extra, sink)
      }

      else -> {
        val event = value as NavEvent
        val navStack = this.source as NavStack
        val rootState = this.collector as State<*>
        // The summary and the snapshot are both taken before any pop or push. The before log and
        // every index and count below therefore describe the stack as it was when the event
        // arrived, not as the pops change it.
        val currentStackDetails = buildStackSummary(navStack, rootState)
        val controllerState = navStack.impl

        val currentStackSnapshot = controllerState.h.a.value
        when (event) {
          is NavigateToScreen -> {
            val popUpToScreenId = event.popUpTo

            val inclusive = event.popUpToInclusive

            Log.d(
              "Navigation",
              "[Navigation] Event: PUSH ${event.screenId}${if (popUpToScreenId != null) " (popUpTo=$popUpToScreenId, inclusive=$inclusive)" else ""}"
            )
            // Log the stack before the event is handled.
            Log.d("Navigation", "[Navigation] Stack before: $currentStackDetails")

            val newEntry = buildString {
              append("screen/")
              append(event.appId)
              append("/")
              append(event.screenId)
            }

            if (popUpToScreenId != null) {
              // Find the most recent (topmost) screen entry with this screenId
              val currentScreenEntries = currentStackSnapshot.filter { it.route.details.name == "screen/{appId}/{screenId}" }

              val targetIndex = currentScreenEntries.indexOfLast { entry ->
                entry.arguments.bundle()?.getString("screenId") == popUpToScreenId
              }

              // Pops are counted among screen entries only. Example: screens a, b, c, d with
              // popUpTo b give targetIndex 1 and two pops, and b is popped too if inclusive is
              // set, before the push. When the target is the first screen entry, inclusive is
              // ignored. An unknown target leaves one screen entry.
              if (targetIndex >= 0) {
                // Pop all entries above the target (these are screen entries)
                val entriesToPop = currentScreenEntries.size - 1 - targetIndex
                repeat(entriesToPop) { navStack.pop() }

                // If inclusive is true and we didn't pop to root, also pop the target
                if (inclusive && targetIndex > 0) {
                  navStack.pop()
                }
              } else {
                // popUpTo target not found, pop down to the root screen
                val currentScreenCount = currentStackSnapshot.count { it.route.details.name == "screen/{appId}/{screenId}" }
                repeat(currentScreenCount - 1) { navStack.pop() }
              }

              navStack.push(newEntry)
            } else {
              navStack.push(newEntry)
            }

            // Log the stack after the event is handled.
            val newStackDetails = buildStackSummary(navStack, rootState)
            Log.d("Navigation", "[Navigation] Stack after: $newStackDetails")
          }

          is PopBack -> {
            val popUpToScreenId = event.popUpTo

            Log.d(
              "Navigation",
              "[Navigation] Event: POP${if (popUpToScreenId != null) " (popUpTo=$popUpToScreenId)" else ""}"
            )
            // Log the stack before the event is handled.
            Log.d("Navigation", "[Navigation] Stack before: $currentStackDetails")

            if (popUpToScreenId != null) {
              val currentScreenEntries = currentStackSnapshot.filter { it.route.details.name == "screen/{appId}/{screenId}" }

              val targetIndex = currentScreenEntries.indexOfLast { entry ->
                entry.arguments.bundle()?.getString("screenId") == popUpToScreenId
              }

              if (targetIndex >= 0) {
                val entriesToPop = currentScreenEntries.size - 1 - targetIndex
                repeat(entriesToPop) { navStack.pop() }
              } else {
                Log.d("Navigation", "[Navigation] popUpTo=$popUpToScreenId not found, popping to root")
                val currentScreenCount = currentStackSnapshot.count { it.route.details.name == "screen/{appId}/{screenId}" }
                repeat(currentScreenCount - 1) { navStack.pop() }
              }
            } else {
              // Look at the entry below the top one, skipping root routes
              val iterator = controllerState.f.reversed().iterator()
              if (iterator.hasNext()) {
                iterator.next()
              }
              // Walks controllerState.f from its end, skipping that last element and any RootRoute
              // entries. It pops only when the first remaining route starts with "screen/"; if
              // none remains, or the route is of another kind, the Activity held in extra is
              // finished instead.
              val previousEntry = iterator.asSequence().firstOrNull { it.route !is RootRoute }
              val previousRoute = previousEntry?.route?.let { it.details.name }

              if (previousRoute != null && previousRoute.startsWith("screen/")) {
                navStack.pop()
              } else {
                (this.extra as Activity).finish()
              }
            }

            // Log the stack after the event is handled.
            val newStackDetails = buildStackSummary(navStack, rootState)
            Log.d("Navigation", "[Navigation] Stack after: $newStackDetails")
          }
        }
      }
    }
  }

  companion object {
    @JvmStatic
    fun buildStackSummary(
      navStack: NavStack, rootState: State<*>
    ): String = buildString {
      val stack = navStack.impl.h.a.value
      val screenEntries = stack.filter { it.route.details.name == "screen/{appId}/{screenId}" }
      // Entries without a bundle or without a screenId are left out of ids, so they affect neither
      // the root nor the list.
      val ids = screenEntries.mapNotNull { it.arguments.bundle()?.getString("screenId") }
      // Example: screen ids [a, b, c] give "root(a) + [b, c]"; with no screen entries, rootState's
      // string or "nil" is used.
      val rootId = ids.firstOrNull() ?: rootState.value as String? ?: "nil"
      append("root($rootId)")
      append(" + ${ids.drop(1)}")
    }
  }
}
