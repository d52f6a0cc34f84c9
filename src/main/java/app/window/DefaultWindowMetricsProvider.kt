/*
 * Builds window metrics from the WindowManager's current window bounds and the density in the
 * context's resources. The three companion instances are separate objects with no fields of their
 * own, so each gives the same result.
 */
package app.window

import android.content.Context
import android.view.WindowManager
import app.metrics.WindowMetrics

class DefaultWindowMetricsProvider : DensityHelper, WindowMetricsProvider {

    override fun computeWindowMetrics(
        context: Context,
        densityCompatHelper: DensityHelper
    ): WindowMetrics {
        // currentWindowMetrics needs API level 30 or later.
        val bounds = context.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds
        val density = context.resources.displayMetrics.density
        return WindowMetrics(bounds, density)
    }

    companion object {
        @JvmField
        val plainInstance = DefaultWindowMetricsProvider()
        @JvmField
        val altInstance = DefaultWindowMetricsProvider()
        @JvmField
        val thirdInstance = DefaultWindowMetricsProvider()
    }
}
