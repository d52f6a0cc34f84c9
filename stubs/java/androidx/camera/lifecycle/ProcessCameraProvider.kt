package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicBoolean
import stubs.camera.StandInCamera

/**
 * Stand-in for CameraX's camera provider (androidx.camera:camera-lifecycle is not served, and no camera
 * exists here): binding use cases to a lifecycle starts a thread that, every 100 ms while the owner is
 * not destroyed, shows the stand-in camera's picture (stubs.camera.StandInCamera) in each Preview and
 * hands it to each ImageAnalysis analyser as a frame, the next one once the last is closed.
 */
class ProcessCameraProvider private constructor() {
    private val running = ArrayList<AtomicBoolean>()

    @Synchronized
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        val on = AtomicBoolean(true)
        running += on
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = on.set(false)
        })
        Thread {
            val busy = AtomicBoolean(false)
            while (on.get()) {
                StandInCamera.picture?.let { picture ->
                    for (useCase in useCases) when (useCase) {
                        is Preview -> useCase.surfaceProvider?.show(picture)
                        is ImageAnalysis -> {
                            val analyzer = useCase.analyzer
                            if (analyzer != null && busy.compareAndSet(false, true)) {
                                useCase.executor?.execute { analyzer.analyze(Frame(picture) { busy.set(false) }) }
                            }
                        }
                    }
                }
                Thread.sleep(100)
            }
        }.apply { isDaemon = true }.start()
    }

    @Synchronized
    fun unbindAll() {
        running.forEach { it.set(false) }
        running.clear()
    }

    private class Frame(private val picture: Bitmap, private val onClose: () -> Unit) : ImageProxy {
        override val width get() = picture.width
        override val height get() = picture.height
        override val imageInfo = object : ImageInfo {
            override val rotationDegrees = 0
        }
        override fun toBitmap(): Bitmap = picture
        override fun close() = onClose()
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { it.set(instance) }
    }
}
