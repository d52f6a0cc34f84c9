package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor

// Stand-in for CameraX's core use cases (androidx.camera:camera-core is not served here): the members
// the program calls. The frames come from the stand-in camera through ProcessCameraProvider.

open class UseCase

class CameraSelector private constructor() {
    companion object {
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

interface ImageInfo {
    val rotationDegrees: Int
}

/** One camera frame; the camera sends the next one only after this one is closed. */
interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val imageInfo: ImageInfo
    fun toBitmap(): Bitmap
    override fun close()
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun build() = ImageAnalysis()
    }

    @Volatile var executor: Executor? = null
        private set
    @Volatile var analyzer: Analyzer? = null
        private set

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }
}

class Preview private constructor() : UseCase() {
    /** Takes the frames to show. */
    fun interface SurfaceProvider {
        fun show(frame: Bitmap)
    }

    class Builder {
        fun build() = Preview()
    }

    @Volatile var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }
}
