/*
 * Holds only a kind code. It forwards the single argument of invoke to a static function chosen by
 * that code, first casting the argument to the type that function expects.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

// Dispatches on kind to one of several single-argument lambda bodies.
public final class b0_2 implements s8.l {
    public final int kind;

    /**
     * callbackKind is not range-checked, so any value outside 0 through 7 reaches the ScrollState
     * branch.
     */
    public b0_2(int callbackKind) {
        this.kind = callbackKind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts obj before the call, so an argument of the wrong type for the stored
        // kind throws ClassCastException. For example, kind 2 needs a SurfaceView and the default
        // case needs an Integer.
        switch (this.kind) {
            case 0:
                return ImageKt$Image$1$1.a((Placeable.PlacementScope) obj);
            case 1:
                return MagnifierNode$onAttach$1.g((Long) obj);
            case 2:
                return AndroidExternalSurface_androidKt.f((SurfaceView) obj);
            case 3:
                return AndroidExternalSurface_androidKt.c((Context) obj);
            case 4:
                return AndroidExternalSurface_androidKt.a((TextureView) obj);
            case 5:
                return BorderKt.b((ContentDrawScope) obj);
            case 6:
                return OverscrollKt.a((CompositionLocalAccessorScope) obj);
            case 7:
                return ProgressSemanticsKt.b((SemanticsPropertyReceiver) obj);
            default:
                return ScrollState.d((Integer) obj);
        }
    }
}
