/*
 * Lets each implementation choose which context's WindowManager and density source produce the
 * metrics.
 */
package app.window

import android.content.Context
import app.metrics.WindowMetrics

/** Computes [WindowMetrics] for a [Context]. */
interface WindowMetricsProvider {
    fun computeWindowMetrics(
        context: Context,
        densityCompatHelper: DensityHelper
    ): WindowMetrics
}
