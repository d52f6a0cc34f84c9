/*
 * An OkHttp interceptor that rebuilds each request with platform and locale headers, plus
 * app-version, screen-width and bearer-token headers when those values exist, and then proceeds
 * down the chain. The token is read from the auth manager only when one was supplied. Because
 * header() replaces any header of the same name, these values override ones the caller set.
 */
package auth

import app.render.ScreenWidth
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor(val authManager: FirebaseAuthManager?, val appVersion: String?) : Interceptor {
    public override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var token: String? = null
        val manager = authManager
        if (manager != null) {
            // Blocks the calling thread until the ID token is available
            token = runBlocking(EmptyCoroutineContext) { manager.getIdToken() }
        }
        val builder = request.newBuilder()
        builder.header("X-Platform", "Android")
        // The locale is sent as a BCP 47 tag such as "en-US".
        val locale: String = Locale.getDefault().toLanguageTag()
        builder.header("X-Locale", locale)
        val version = appVersion
        // A null, empty or whitespace-only version leaves the header out.
        if (version != null && !version.isBlank()) {
            builder.header("X-App-Version", version)
        }
        val screenWidth = ScreenWidth.widthDp
        // A width of zero or less leaves the header out.
        if (screenWidth > 0) {
            builder.header("X-Screen-Width", screenWidth.toString())
        }
        // With no manager or a null token, the request goes out without an Authorization header.
        if (token != null) {
            builder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }
}
