/*
 * Wraps an Editor for the DiskCache interface. newMetadata returns the editor's slot 0 file, and
 * commit completes the edit and reopens the entry as a snapshot.
 */
package app.cache;

import cc.c0_2;

public final class RealCacheEditor implements DiskCache.CacheEditor {
    public final Editor entry;

    public RealCacheEditor(Editor entry) {
        this.entry = entry;
    }

    public final CacheSnapshot commit() {
        Editor editor = this.entry;
        DiskLruCache cache = (DiskLruCache) editor.cache;
        EntrySnapshot snapshot;
        synchronized (cache) {
            // Completing the edit and reading the snapshot happen in one lock, so no other
            // synchronized cache call can change the entry in between. A null snapshot makes
            // commit return null.
            editor.complete(true);
            snapshot = cache.getSnapshot(((DiskEntry) editor.entry).key);
        }

        if (snapshot != null) {
            return new CacheSnapshot(snapshot);
        }
        return null;
    }

    public final c0_2 newMetadata() {
        return this.entry.newSource(0);
    }

}
