/*
 * Picks each theme color from one of two packed ARGB values, depending on whether the dark scheme
 * is requested; in the light scheme, surface is plain white.
 */
package app.scene

import androidx.compose.ui.graphics.Color

class ColorPalette(dark: Boolean) {
    val primary: Color = Color(if (dark) 4294045946L else 4279966254L)
    val secondary: Color = Color(if (dark) 4289308360L else 4284505719L)
    val tertiary: Color = Color(if (dark) 4282005592L else 4292993258L)
    val surface: Color = if (dark) Color(4280229173L) else Color.White
    val background: Color = Color(if (dark) 4287529727L else 4284173275L)
    /**
     * Overlay is a translucent tint of background that is more opaque in dark mode (alpha 0.18)
     * than in light mode (0.12).
     */
    val overlay: Color = background.copy(alpha = if (dark) 0.18f else 0.12f)
    val error: Color = Color(if (dark) 4282239886L else 4279665498L)
    val warning: Color = Color(if (dark) 4294929266L else 4291310140L)
}
