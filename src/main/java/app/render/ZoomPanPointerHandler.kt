package app.render

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Hands transform gestures to OffsetDragUpdater along with the touch slop and the shared zoom and
 * rotation states. It runs until pointer input is cancelled.
 */
internal class ZoomPanPointerHandler(
    touchSlop: Float,
    zoomState: MutableState<Float>,
    rotationState: MutableState<Float>
) : PointerInputEventHandler {

    val touchSlop      = touchSlop
    val zoomState      = zoomState
    val rotationState  = rotationState

    override suspend fun PointerInputScope.invoke() {
        detectTransformGestures(
            onGesture = OffsetDragUpdater(
                touchSlop,
                zoomState,
                rotationState
            )
        )
    }
}
