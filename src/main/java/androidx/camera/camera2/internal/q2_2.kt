/*
 * Bundles many unrelated callback interfaces into one class whose only state is the kind number
 * fixed at construction. Most methods branch on that number and forward to a static helper, with a
 * catch-all branch for every other value. Some methods ignore the number entirely. The number
 * therefore only matters for the interface a caller actually invokes.
 */
package androidx.camera.camera2.internal

import android.content.Context
import android.graphics.SurfaceTexture
import android.text.Editable
import android.util.Log
import android.view.Surface
import androidx.camera.core.internal.d_2
import androidx.camera.core.internal.utils.b_2
import androidx.compose.runtime.ShouldPauseCallback
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.camera.PendingSurfaceRequest
import app.camera.SurfaceSource
import com.android.billingclient.api.v_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import common.SharedUtils
import functions.ApplyFunction
import mapping.ValueMapper
import mapping.ValueTransform

/** Implements many small callbacks; the kind number [kind] selects what each one does. */
class q2_2(@JvmField val kind: Int) : SurfaceSource, ApplyFunction,
    androidx.camera.view.impl.a_2, b_2.a_2, DoubleFunction, ShouldPauseCallback, TextInclusionStrategy, VisualTransformation,
    ValueMapper, LibraryVersionComponent.VersionExtractor<Any>,
    Continuation<Any?, Any?>, ValueTransform, TextInputLayout.c_2, com.android.billingclient.api.a_2 {

    // The first argument is not used.
    constructor(owner: Any?, kind: Int) : this(kind)

    override fun provideSurface(request: PendingSurfaceRequest) {
        // The texture is sized to the request and detached before a Surface wraps it, so the
        // Surface's buffers match request.size.
        val surfaceTexture = SurfaceTexture(0)
        surfaceTexture.setDefaultBufferSize(request.size.width, request.size.height)
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        // The completion callback is built from both the Surface and its SurfaceTexture, so it
        // holds the only references this method creates.
        request.supplySurface(
            surface,
            SharedUtils.directExecutor(),
            d_2(0, surface, surfaceTexture)
        )
    }

    override fun apply_2(input: Any?): Any? {
                // Kind 1 always yields null, kind 2 returns the input unchanged, and kind 4
                // discards the input for a fixed value. Every other kind serializes the input, so
                // kind 3 given a MessagingClientEventExtension returns its bytes, while any other
                // input type throws ClassCastException.
                when (kind) {
                    1 -> return null
                    2 -> return input
                    4 -> {
                        val input = input as Void?
                        return androidx.camera.lifecycle.j_2.b
                    }
                    else -> return (input as MessagingClientEventExtension).toByteArray()
                }
    }

    override fun then(task: Task<Any?>): Any? =
        when (kind) {
            23 -> com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck.b(task)
            24 -> com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck.f(task)
            25 -> com.google.firebase.messaging.FcmBroadcastProcessor.d(task)
            else -> com.google.firebase.messaging.FcmBroadcastProcessor.c(task)
        }

    override fun c(billingResult: v_2) {
        // A code of 0 counts as acknowledged; any other value logs the result's text under the
        // same tag.
        if (billingResult.a == 0) {
            Log.d("BillingManager", "Purchase acknowledged")
        } else {
            androidx.fragment.app.q2_2.n("Failed to acknowledge purchase: ", billingResult.c, "BillingManager")
        }
    }

    override fun extract(context: Any): String {
        
        // Passing anything that is not a Context throws ClassCastException before the kind is
        // checked.
        val context =context as Context
        // Kinds 19, 20 and 21 choose distinct readers; every other kind uses
        // FirebaseCommonRegistrar.a.
        return when (kind) {
            19 -> FirebaseCommonRegistrar.c(context)
            20 -> FirebaseCommonRegistrar.b(context)
            21 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }
    override fun a(editable: Editable?): Int{
        val x1 = TextInputLayout.x1
        var length = 0
        // A null Editable counts as length 0 rather than failing.
        if (editable != null) {
            length = editable.length
        }
        return length
    }

    override fun filter(str: AnnotatedString): TransformedText = VisualTransformation.Companion.a(str)

    /**
     * Kinds 6 through 11 each map to one ColorSpaces function; any other kind, such as 0, uses
     * Rgb.f.
     */
    override fun invoke(d2: Double): Double = when (kind) {
        6 -> ColorSpaces.a(d2)
        7 -> ColorSpaces.e(d2)
        8 -> ColorSpaces.f(d2)
        9 -> ColorSpaces.c(d2)
        10 -> ColorSpaces.b(d2)
        11 -> ColorSpaces.d(d2)
        else -> Rgb.f(d2)
    }

    /**
     * Kind 14 uses c, kind 15 uses a, and every other kind uses b.
     */
    override fun isIncluded(rect: Rect, rect2: Rect): Boolean = when (kind) {
        14 -> TextInclusionStrategy.Companion.c(rect, rect2)
        15 -> TextInclusionStrategy.Companion.a(rect, rect2)
        else -> TextInclusionStrategy.Companion.b(rect, rect2)
    }

    override fun shouldPause(): Boolean = LayoutNodeSubcompositionsState.a()
}
