/*
 * Adapts DiskLruCache to the DiskCache interface. Both lookups turn the caller's key into the same
 * hashed form before they reach the cache. An editor and a later snapshot opened with the same
 * string therefore land on the same entry, and both lookups return null when the cache yields
 * nothing.
 */
package app.cache;

import cc.c0_2;
import cc.r_2;

import app.misc.GestureCallback;

public final class RealDiskCache implements DiskCache {
    public final r_2 fileSystem;
    public final DiskLruCache cache;
    /**
     * maxSize, directory and dispatcher go straight to the DiskLruCache, and so does the file
     * system. The file system is also kept here for getFileSystem.
     */
    public RealDiskCache(long maxSize, r_2 fileSystem, c0_2 directory, ib.c0_2 dispatcher) {
        this.fileSystem = fileSystem;
        this.cache = new DiskLruCache(maxSize,fileSystem,directory,dispatcher);
    }

    @Override
    public final r_2 getFileSystem() {
        return this.fileSystem;
    }

    @Override
    public final RealCacheEditor openEditor(String key) {
        DiskLruCache lru = this.cache;
        // Entries are stored under the hex SHA-256 of the key.
        String k = GestureCallback.encodeUtf8(key).h("SHA-256").j();
        Editor editor = lru.getEditor(k);
        if (editor != null) {
            return new RealCacheEditor(editor);
        }

        return null;
    }

    @Override
    public final CacheSnapshot openSnapshot(String key) {
        DiskLruCache lru = this.cache;
        // Must match the key derivation in openEditor, or snapshots would miss entries written
        // through editors.
        String k = GestureCallback.encodeUtf8(key).h("SHA-256").j();
        EntrySnapshot snapshot = lru.getSnapshot(k);
        if (snapshot != null) {
            return new CacheSnapshot(snapshot);
        }

        return null;
    }
}
