/*
 * Forwards each tap detected on the pointer input to the listener, along with the tap position,
 * the input area's size and the fixed target.
 */
package app.scene

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TapHandler(val listener: TapListener, val target: TapTarget) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { tap -> listener.onTap(tap, size, target) })
    }
}
