/*
 * Maps one argument to one result through a branch picked by the fixed kind number. The branches
 * cover several unrelated jobs: handing values to font and saver helpers, walking a Context chain
 * to an Activity, building a Koin module or bean, hex-formatting a byte, fixed defaults, plain
 * casts, a small integer offset and an enter animation. Branches that cast with as throw
 * ClassCastException on a wrong argument type, while the as? branches give null instead. No state
 * is kept between calls, so one instance can be reused freely.
 */
package androidx.compose.ui.text

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocalAccessorScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavControllerViewModel
import androidx.navigation.internal.m_2

import f3.p_2

import gb.k_2

import ib.c0_2

import java.util.Locale

import kotlin.collections.s_2

import org.koin.androidx.fragment.koin.KoinApplicationExtKt
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module

import r3.g_2

import s8.l

import theme.typography

import tb.i_2

import u2.y_2

import y7.p0_2

class MixedLambdaFunction1(val kind: Int) : l {

    /**
     * Any kind value outside 0 to 28, including a negative one, reaches the else branch and
     * ignores p0.
     */
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> return Savers_androidKt.a(
                p0,
            )
            1 -> return Savers_androidKt.h(
                p0,
            )
            2 -> return FontFamilyResolverImpl.a(
                p0 as TypefaceResult.Immutable,
            )
            3 -> return FontFamilyResolverImpl.e(
                p0 as TypefaceResult.Immutable,
            )
            4 -> return FontListFontFamilyTypefaceAdapter.a(
                p0 as TypefaceRequest,
            )
            5 -> return TextFieldValue.b(
                p0,
            )
            6 -> {
                val argSerializers: List<*> = p0 as List<*>
                return p_2(
                    s_2.C0(
                        argSerializers,
                    ) as i_2,
                )
            }
            // Unwraps nested ContextWrappers until it meets an Activity, so a themed or otherwise
            // wrapped Activity context is still found.
            7 -> {
                val compositionLocalAccessorScope: CompositionLocalAccessorScope =
                    p0 as CompositionLocalAccessorScope
                var localContext: Context? =
                    with(compositionLocalAccessorScope) { LocalContext.currentValue }
                var controllerContext: ContextWrapper? =
                    localContext as? ContextWrapper
                // For an Activity wrapped once in a ContextThemeWrapper, the first pass moves to
                // its baseContext and the second pass returns the Activity.
                while (controllerContext != null) {
                    if (controllerContext is Activity) {
                        return controllerContext
                    }
                    localContext = controllerContext.baseContext
                    controllerContext = localContext as? ContextWrapper
                }
                // Reached when the starting Context is not a wrapper, or when the chain ends
                // without an Activity.
                return null
            }
            8 -> {
                val sequence: k_2<*> = (p0 as k_2<*>)
                return sequence.iterator()
            }
            9 -> return p0
            // Gives a Boolean, true only for a null argument.
            10 -> return p0 == null
            // A value of any other type gives null here rather than throwing.
            11 -> return p0 as? c0_2
            12 -> return KoinApplicationExtKt.a(
                p0 as Module,
            )
            13 -> return BeanDefinition.a(
                p0 as kotlin.reflect.d_2<*>,
            )
            14 -> return ProcessTextApi23Impl.a(
                p0 as Context,
            )
            // Gives two lowercase hex digits per byte: 10 becomes "0a", and -1 becomes "ff"
            // because Formatter treats a negative Byte as unsigned.
            15 -> return String.format(
                "%02x",
                p0 as Byte,
            )
            16 -> {
                val name: String = p0 as String
                val currentTypography: Typography = typography
                name.lowercase(Locale.ROOT)
                return FontFamily.Default
            }
            17 -> return p0 as g_2
            // Both kinds go back one level: a ContextWrapper gives its baseContext, and a plain
            // Context gives null.
            18, 19 -> {
                val context: Context = p0 as Context
                val wrapper: ContextWrapper? =
                    context as? ContextWrapper
                return wrapper?.baseContext
            }
            // Builds a new instance on each call and ignores p0.
            20 -> return NavControllerViewModel()
            21 -> return (p0 as y_2).c
            22 -> {
                val destination: y_2 = p0 as y_2
                // Only u2.c0_2 destinations get the lookup of graph.a through graph.b; any other
                // destination gives null.
                if (destination is u2.c0_2) {
                    val graph: m_2 = destination.f
                    return graph.b(graph.a)
                }
                return null
            }
            // Branches 23 and 24 ignore the argument and always return the same value.
            23 -> return FontFamily.Default
            24 -> return p0_2
            25 -> return p0
            26 -> return p0 as Int
            27 -> return p0 as Long
            // Integer division truncates toward zero, so 300 gives -100 and 10 gives -3.
            28 -> return -(p0 as Int) / 3
            else -> {
                // Slides in from one full width to the right while fading in, and both parts run a
                // 300 ms tween at the same time.
                return slideInHorizontally(
                    androidx.compose.animation.core.tween(
                        300,
                    ),
                ) { fullWidth: Int -> fullWidth }.
                plus(
                    fadeIn(
                        animationSpec = androidx.compose.animation.core.tween(
                            300,
                        ),
                    ),
                )
            }
        }
    }
}
