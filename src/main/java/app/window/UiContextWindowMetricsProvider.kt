/*
 * Measures the window through a WindowManager taken from the context itself when it is a UI
 * context, otherwise from the application context. Both bounds and density come from that
 * manager's current window metrics.
 */
package app.window

import android.content.Context
import android.view.WindowManager
import app.metrics.WindowMetrics

object UiContextWindowMetricsProvider : WindowMetricsProvider {
    override fun computeWindowMetrics(
        context: Context,
        densityCompatHelper: DensityHelper
    ): WindowMetrics {
        // Non-UI contexts fall back to the application context's window manager.
        val windowManager =
            if (context.isUiContext) {
                context
            } else {
                context.applicationContext
            }.getSystemService(WindowManager::class.java)
        val bounds = windowManager.currentWindowMetrics.bounds
        // Reading density from the window metrics needs API level 34.
        val density = windowManager.currentWindowMetrics.density
        return WindowMetrics(bounds, density)
    }
}
