/*
 * Gives content Material 3 colours that follow the system dark setting. It uses wallpaper-based
 * dynamic colours when they are asked for and supported. Otherwise it uses the default light or
 * dark scheme with only primary replaced by the persona's accent.
 */
package com.ralvovio.couplet.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/** The look the user picked; each has its own accent colour. */
enum class Persona(val accent: Color) {
    ROMANTIC(Color(0xFFC2185B)),
    PLAYFUL(Color(0xFF7B1FA2)),
}

@Composable
fun AppTheme(
    personality: Persona = Persona.ROMANTIC,
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit,
) {
    val dark = isSystemInDarkTheme()
    val colors = when {
        // Dynamic colour needs API 31 (S). Below that, the persona branch runs even when
        // dynamicColor is true; at 31 or above with it true, the persona is ignored.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(LocalContext.current) else dynamicLightColorScheme(LocalContext.current)
        dark -> darkColorScheme(primary = personality.accent)
        else -> lightColorScheme(primary = personality.accent)
    }
    MaterialTheme(colorScheme = colors, content = content)
}
