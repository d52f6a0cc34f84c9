package app.render

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Hands transform gestures to OffsetDragUpdater along with the largest zoom, the shared zoom and
 * offset states and the image's size. It runs until pointer input is cancelled.
 */
internal class ZoomPanPointerHandler(
    maxScale: Float,
    zoomState: MutableState<Float>,
    offsetState: MutableState<Offset>
) : PointerInputEventHandler {

    val maxScale       = maxScale
    val zoomState      = zoomState
    val offsetState    = offsetState

    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures(
            onGesture = OffsetDragUpdater(
                maxScale,
                zoomState,
                offsetState,
                size
            )
        )
    }
}
