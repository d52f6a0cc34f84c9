/*
 * Contract for suspending sources, with a factory that builds a CoroutineResourceLoader from a
 * fetched result and a request context.
 */
package app.camera.session

import fetch.SourceResult
import request.ImageRequestContext

interface ResourceSource {
    interface Factory {
        fun create(request: SourceResult, context: ImageRequestContext): CoroutineResourceLoader
    }

    suspend fun acquire(): Any
}
