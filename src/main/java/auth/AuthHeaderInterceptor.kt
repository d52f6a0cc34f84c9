package auth

import androidx.camera.core.impl.utils.f_2
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

class AuthHeaderInterceptor(val authManager: FirebaseAuthManager?, val appVersion: String?) : Interceptor {
    public override fun a(chain: RealInterceptorChain): Response {
        val request = chain.e
        var token: String? = null
        val manager = authManager
        if (manager != null) {
            // Blocks the calling thread until the ID token is available
            token = runBlocking(EmptyCoroutineContext) { manager.getIdToken() } as String?
        }
        val builder = request.b()
        builder.a("X-Platform", "Android")
        val locale: String = Locale.getDefault().toLanguageTag()
        builder.a("X-Locale", locale)
        val version = appVersion
        // Blank or null versions are skipped instead of sending an empty header.
        if (version != null && !version.isBlank()) {
            builder.a("X-App-Version", version)
        }
        val screenWidth = f_2.c
        // A width of zero or less is treated as unknown and is not sent.
        if (screenWidth > 0) {
            builder.a("X-Screen-Width", screenWidth.toString())
        }
        // With no manager or no token, the request goes out without Authorization.
        if (token != null) {
            builder.a("Authorization", "Bearer $token")
        }
        return chain.b(builder.b())
    }
}
