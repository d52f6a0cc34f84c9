/*
 * Owns an input on a file that is opened lazily and closed once; both steps lock the instance, so
 * an open cannot race a close.
 */
package app.camera.session

import actions.Action
import files.FileAccess
import ioutil.closeQuietly
import storage.BufferedInput
import storage.FileSystems

class ResourceHolder(
    private var session: BufferedInput?,
    private val listener: Action?,
    override val source: FileAccess
) : ResourceHandle() {

    private var closed = false
    override fun getSession(): BufferedInput {
        synchronized(this) {
            // After close every call fails, which keeps a new session from being opened on a
            // closed holder.
            if (closed) throw IllegalStateException("closed")
            // Without a session the held file is opened and kept for the next call.
            return session ?: FileSystems.SYSTEM.open(source).also { session = it }
        }
    }

    override fun close() {
        synchronized(this) {
            closed = true
            session?.closeQuietly()
        }
    }
}
