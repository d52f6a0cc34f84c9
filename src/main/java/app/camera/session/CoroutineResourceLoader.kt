/*
 * Loads a result while holding one permit of a shared semaphore, running the blocking work
 * interruptibly so that coroutine cancellation can interrupt it.
 */
package app.camera.session

import concurrency.AsyncSemaphore
import concurrency.AsyncSemaphoreImpl
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runInterruptible
import request.ImageRequestContext

class CoroutineResourceLoader(
    val parent: ResourceHandle?,
    val config: ImageRequestContext,
    resource: AsyncSemaphoreImpl,
    private val settings: LoaderSettings
) : ResourceSource {
    private val resource: AsyncSemaphore = resource

    override suspend fun acquire(): LoadResult {
        resource.acquire()
        // The permit is released in finally, so neither a failure nor a cancellation leaks it.
        return try{
            runInterruptible(EmptyCoroutineContext, androidx.camera.core.featuregroup.a_2(this, 25)) as LoadResult
        }finally {
            resource.release()
        }
    }
}
