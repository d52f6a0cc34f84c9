package settings

import android.content.Context

/**
 * The server-driven program's settings, kept in the "syp" shared preferences: the screen server's
 * base URL, the app id and start screen asked of it, and the loading spinner's colour.
 */
class AppPrefs(context: Context) {
    private val prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Every getter reads the preferences anew, so a stored change takes effect at the next read;
     * an absent key gives the default.
     */
    fun baseUrl(): String = prefs.getString(KEY_BASE_URL, null) ?: DEFAULT_BASE_URL

    fun appId(): String = prefs.getString(KEY_APP_ID, null) ?: "couplet"

    fun startScreenId(): String = prefs.getString(KEY_START_SCREEN, null) ?: "start"

    /**
     * Null when no colour is stored.
     */
    fun spinnerColorHex(): String? = prefs.getString(KEY_SPINNER_COLOR, null)

    companion object {
        const val NAME = "syp"
        const val KEY_BASE_URL = "base_url"
        const val KEY_APP_ID = "app_id"
        const val KEY_START_SCREEN = "start_screen"
        const val KEY_SPINNER_COLOR = "spinner_color"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
    }
}
