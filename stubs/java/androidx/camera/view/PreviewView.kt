package androidx.camera.view

import android.content.Context
import android.widget.ImageView
import androidx.camera.core.Preview

/** Stand-in for CameraX's preview view (androidx.camera:camera-view is not served here): shows the frames it is given. */
class PreviewView(context: Context) : ImageView(context) {
    val surfaceProvider = Preview.SurfaceProvider { frame -> post { setImageBitmap(frame) } }

    init {
        scaleType = ScaleType.CENTER_CROP
    }
}
