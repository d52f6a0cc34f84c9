/*
 * Maps a request's data of type T to the string key it is cached under.
 */
package app.cachekey

import app.request.ImageRequestContext

interface CacheKeyMapper<T : Any> {

    fun cacheKey(data: T, context: ImageRequestContext): String
}
