package stubs.camera

import android.graphics.Bitmap

/**
 * Stands in for the phone's back camera, which does not exist here: what it "sees" is [picture], a
 * still that a test sets. The CameraX stand-in (androidx.camera.lifecycle.ProcessCameraProvider) hands
 * it to the bound use cases as frames.
 */
object StandInCamera {
    @Volatile
    var picture: Bitmap? = null
}
