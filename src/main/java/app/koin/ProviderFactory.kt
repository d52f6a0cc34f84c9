/*
 * Returns a different value for each integer variant: some variants return what imported providers
 * yield, variant 3 always throws, variants 7 and 8 build OkHttp clients, and variants 5, 9 and any
 * unlisted number return null.
 */
package app.koin

import androidx.compose.ui.text.e_2
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.internal.Util
import org.koin.compose.e
import org.koin.compose.h
import org.koin.compose.s
import org.koin.viewmodel.a

// Shared provider function; the variant selects which value is produced.
class ProviderFactory(val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (variant) {
            0 -> return e()
            1 -> return s()
            2 -> return h()
            3 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            4 -> return a()
            5 -> {
                r2.a_2.a
                return null
            }
            6 -> return e_2(23)
            7 -> {
                // Variant 7 sets two builder fields from 20 seconds and 5 minutes before building
                // the client, while variant 8 keeps every builder default.
                val builder = OkHttpClient.Builder()
                builder.s = Util.b(20L, TimeUnit.SECONDS)
                builder.t = Util.b(5L, TimeUnit.MINUTES)
                return OkHttpClient(builder)
            }
            8 -> return OkHttpClient()
            9 -> {
                v7.o_2.o
                return null
            }
            else -> return null
        }
    }
}
