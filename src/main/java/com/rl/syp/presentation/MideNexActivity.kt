/*
 * Hosts the server-driven screens. A ViewModel factory builds the object graph once per ViewModel
 * lifetime: auth manager, one shared OkHttp client, asset manager, screen repository and billing.
 * onCreate hands the ViewModel and prefs to SypRootContent, together with a theme lambda. That
 * lambda turns the server's dark flag, font name and colours into SypTheme.
 */
package com.rl.syp.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.asset.AssetManager
import app.billing.BillingManager
import app.render.SypRootContent
import app.render.parseColor
import auth.AuthHeaderInterceptor
import auth.FirebaseAuthManager
import com.ralvovio.couplet.R
import com.rl.syp.data.model.ThemeColors
import okhttp3.OkHttpClient
import repo.ScreenRepository
import settings.AppPrefs
import java.util.concurrent.TimeUnit

/** The server-driven program's screen host: builds the object graph and shows the server's screens. */
class MideNexActivity : ComponentActivity() {

    /**
     * Lazy, so the factory and setContent share one AppPrefs.
     */
    private val prefs by lazy { AppPrefs(applicationContext) }

    /**
     * The factory runs only when the activity's store has no MideNexViewModel. After a
     * configuration change, the existing graph is reused.
     */
    private val viewModel: MideNexViewModel by viewModels {
        viewModelFactory {
            initializer {
                val context = applicationContext
                val authManager = FirebaseAuthManager(context, getString(R.string.syp_web_client_id))
                val appVersion = packageManager.getPackageInfo(packageName, 0).versionName
                // A single client serves both ScreenRepository and AssetManager, so both get the
                // interceptor's headers, the 20 s connect limit and the 5 min read limit.
                val client = OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .addInterceptor(AuthHeaderInterceptor(authManager, appVersion))
                    .build()
                val assetManager = AssetManager(context, prefs, client)
                MideNexViewModel(
                    ScreenRepository(prefs, client, assetManager),
                    authManager,
                    assetManager,
                    prefs,
                    BillingManager(context)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SypRootContent(viewModel, prefs, theme = { dark, font, colors, content -> SypTheme(dark, font, colors, content) }) {}
        }
    }
}

/** Material 3 with the server's dark mode, font family and colours. */
@Composable
private fun SypTheme(dark: Boolean, font: String?, colors: ThemeColors?, content: @Composable () -> Unit) {
    val base = if (dark) darkColorScheme() else lightColorScheme()
    // Picks the server's dark or light colours to match the mode. If that set is absent, the plain
    // Material base scheme is used.
    val scheme = (if (dark) colors?.dark else colors?.light)?.let { base.with(it) } ?: base
    // The match ignores case, so "Serif" and "SERIF" both give Serif. A null or unknown name falls
    // back to Default.
    val family = when (font?.lowercase()) {
        "serif" -> FontFamily.Serif
        "monospace" -> FontFamily.Monospace
        "sans-serif", "sans" -> FontFamily.SansSerif
        "cursive" -> FontFamily.Cursive
        else -> FontFamily.Default
    }
    val defaults = Typography()
    // Copies all fifteen default text styles, keeping their sizes and changing only the font
    // family.
    val typography = Typography(
        defaults.displayLarge.copy(fontFamily = family), defaults.displayMedium.copy(fontFamily = family), defaults.displaySmall.copy(fontFamily = family),
        defaults.headlineLarge.copy(fontFamily = family), defaults.headlineMedium.copy(fontFamily = family), defaults.headlineSmall.copy(fontFamily = family),
        defaults.titleLarge.copy(fontFamily = family), defaults.titleMedium.copy(fontFamily = family), defaults.titleSmall.copy(fontFamily = family),
        defaults.bodyLarge.copy(fontFamily = family), defaults.bodyMedium.copy(fontFamily = family), defaults.bodySmall.copy(fontFamily = family),
        defaults.labelLarge.copy(fontFamily = family), defaults.labelMedium.copy(fontFamily = family), defaults.labelSmall.copy(fontFamily = family)
    )
    MaterialTheme(colorScheme = scheme, typography = typography, content = content)
}

/**
 * Overrides seven colour roles. A role whose parseColor gives null keeps the base colour, and all
 * other roles stay as in the base.
 */
private fun ColorScheme.with(c: com.rl.syp.data.model.ColorScheme) = copy(
    background = parseColor(c.background) ?: background,
    surface = parseColor(c.surface) ?: surface,
    surfaceVariant = parseColor(c.surfaceVariant) ?: surfaceVariant,
    primary = parseColor(c.primary) ?: primary,
    secondary = parseColor(c.secondary) ?: secondary,
    onBackground = parseColor(c.onBackground) ?: onBackground,
    onSurface = parseColor(c.onSurface) ?: onSurface
)
