package com.rl.syp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.ImageReader
import android.util.Size
import androidx.camera.camera2.Camera2Config
import androidx.camera.camera2.internal.Camera2UseCaseConfigFactory
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * Stands in for the phone's back camera, which does not exist here. [install] adds a back camera to
 * Robolectric's CameraManager, which CameraX's own Camera2 path finds and opens, and has CameraX's image
 * analysis read that camera's frames, while CameraX holds it open, from a [FrameStream]: what the camera
 * "sees" is the given picture on a white page. The frames are JPEG images: CameraX turns YUV and RGBA frames into bitmaps with its native
 * library, which is built for Android alone and does not load here, and JPEG frames with BitmapFactory.
 */
object StandInCamera {
    /**
     * Every stream the camera reports, the frame bitmap and each reader use this one size.
     */
    private val frameSize = Size(640, 480)

    /**
     * Must run before the first ProcessCameraProvider.getInstance, and after a [remove] for every
     * later test: CameraX takes one configuration per instance.
     */
    fun install(picture: Bitmap) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 0)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            // The camera's streams, by their HAL formats: BLOB (JPEG), IMPLEMENTATION_DEFINED (PRIVATE), YCbCr_420_888.
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, frameSize).addOutputSize(0x22, frameSize).addOutputSize(0x23, frameSize).build())
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Camera "0" is the only camera CameraManager lists, so it is the one CameraX opens.
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)

        // The picture sits in the middle of a white page. A 200x100 picture is drawn at (220,
        // 190); one larger than 640x480 gets negative offsets and is cut at the edges.
        val frame = Bitmap.createBitmap(frameSize.width, frameSize.height, Bitmap.Config.ARGB_8888)
        frame.eraseColor(Color.WHITE)
        Canvas(frame).drawBitmap(picture, (frame.width - picture.width) / 2f, (frame.height - picture.height) / 2f, null)
        // Encoded once at quality 100; every frame hands out these same bytes.
        val jpeg = ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        // The format and image count that CameraX asks for are ignored: the stream always reports
        // JPEG and two images, and keeps the asked width and height.
        val analysisFrames = ImageReaderProxyProvider { width, height, _, _, _ -> FrameStream(context, jpeg, width, height) }
        ProcessCameraProvider.configureInstance(CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .setUseCaseConfigFactoryProvider { appContext ->
                val defaults = Camera2UseCaseConfigFactory(appContext)
                UseCaseConfigFactory { type, mode ->
                    val config = defaults.getConfig(type, mode)
                    if (type != UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) config
                    else OptionsBundle.from(MutableOptionsBundle.from(config).apply {
                        insertOption(ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, analysisFrames)
                    })
                }
            }.build())
    }

    /** Lets CameraX go, so that the next test configures it anew. */
    fun remove() {
        // get() blocks until CameraX has let the camera go, so the next install starts on an empty
        // instance.
        ProcessCameraProvider.shutdown().get()
    }

    /** The camera's stream into the image analysis: a new frame every 100 ms while CameraX holds the camera open. */
    private class FrameStream(
        private val context: Context,
        private val jpeg: ByteArray,
        private val width: Int,
        private val height: Int
    ) : ImageReaderProxy {
        /**
         * Nothing reads what the camera writes here. The analysis gets only [jpeg].
         */
        private val reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2) // its surface goes to the camera's session
        /**
         * Listener and executor are set and cleared as one pair, so the frame thread never sees
         * one without the other.
         */
        @Volatile private var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null
        @Volatile private var closed = false

        init {
            // A daemon thread, so a test that never closes the stream does not keep the JVM alive.
            // It ends within 100 ms of [close].
            Thread {
                while (!closed) {
                    // The listener is read once, so a clear between the check and the call cannot
                    // null it mid-call.
                    if (cameraOpen()) listener?.let { (onFrame, executor) -> executor.execute { onFrame.onImageAvailable(this) } }
                    Thread.sleep(100)
                }
            }.apply { isDaemon = true }.start()
        }

        /**
         * Blocks until the provider is ready. Any open camera counts, and the only camera is the
         * one added in [install].
         */
        private fun cameraOpen() = ProcessCameraProvider.getInstance(context).get().availableCameraInfos
            .any { it.cameraState.value?.type == CameraState.Type.OPEN }

        /**
         * Never null, so the analysis always finds an image: a new Frame over the same bytes each
         * time.
         */
        override fun acquireLatestImage(): ImageProxy = Frame()
        override fun acquireNextImage() = acquireLatestImage()
        override fun close() {
            closed = true
            reader.close()
        }
        override fun getWidth() = width
        override fun getHeight() = height
        override fun getImageFormat() = ImageFormat.JPEG
        /**
         * Matches the two images of the reader behind [getSurface].
         */
        override fun getMaxImages() = 2
        override fun getSurface() = reader.surface
        override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
            this.listener = listener to executor
        }
        override fun clearOnImageAvailableListener() {
            listener = null
        }

        private inner class Frame : ImageProxy {
            private var crop = Rect(0, 0, width, height)
            /**
             * A frame owns no buffer, so closing it frees nothing.
             */
            override fun close() {}
            override fun getCropRect() = crop
            override fun setCropRect(rect: Rect?) {
                // A null crop falls back to the whole frame.
                crop = rect ?: Rect(0, 0, width, height)
            }
            override fun getFormat() = ImageFormat.JPEG
            override fun getWidth() = this@FrameStream.width
            override fun getHeight() = this@FrameStream.height
            /**
             * One plane holds the whole JPEG file. Its strides are 0 because JPEG has no row
             * layout.
             */
            override fun getPlanes() = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
                override fun getRowStride() = 0
                override fun getPixelStride() = 0
                // A new wrap on each call starts at position 0, so every read sees the whole file.
                // All wraps share the one array.
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
            })
            override fun getImageInfo() = object : ImageInfo {
                override fun getTagBundle() = TagBundle.emptyBundle()
                override fun getTimestamp() = 0L
                override fun getRotationDegrees() = 0
                override fun populateExifData(exifBuilder: ExifData.Builder) {}
            }
            /**
             * No android.media.Image stands behind a frame.
             */
            override fun getImage() = null
        }
    }
}
