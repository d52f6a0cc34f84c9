/*
 * A handle that can be released, plus a factory that creates one from a host and a load result,
 * with one shared default factory in the companion.
 */
package app.transition

import loading.LoadResult

interface Releasable {
    fun release()

    interface Factory {
        fun create(host: Host, result: LoadResult): Releasable

        companion object {
            val DEFAULT: DefaultTransitionFactory = DefaultTransitionFactory()
        }
    }
}
