/*
 * Exposes one entry snapshot through the DiskCache.Snapshot interface. The two read methods return
 * the entry's clean metadata or data file. edit gives up the snapshot in exchange for an editor on
 * the same key.
 */
package app.cache;

import cc.c0_2;

public final class CacheSnapshot implements DiskCache.Snapshot {
    public final EntrySnapshot entry;

    public CacheSnapshot(EntrySnapshot entry) {
        this.entry = entry;
    }

    @Override
    public final void close() {
        this.entry.close();
    }

    @Override
    public final c0_2 getData() {
        EntrySnapshot snapshot = this.entry;
        if (snapshot.closed) {
            throw new IllegalStateException("snapshot is closed");
        } else {
            // Index 1 holds the data file; index 0, which getMetadata reads, holds the metadata
            // file.
            return (c0_2)snapshot.entry.cleanFiles.get(1);
        }
    }

    @Override
    public final c0_2 getMetadata() {
        EntrySnapshot snapshot = this.entry;
        if (snapshot.closed) {
            throw new IllegalStateException("snapshot is closed");
        } else {
            return (c0_2)snapshot.entry.cleanFiles.get(0);
        }
    }

    @Override
    public final RealCacheEditor edit() {
        EntrySnapshot snapshot = this.entry;
        DiskLruCache lru = snapshot.cache;
        Editor editor;
        synchronized(lru) {
            // The snapshot is closed before the editor is requested, inside the same cache lock,
            // which drops its hold on the entry. The snapshot stays closed even when getEditor
            // returns null, and edit then returns null.
            snapshot.close();
            editor = lru.getEditor(snapshot.entry.key);
        }

        if (editor != null) {
            return new RealCacheEditor(editor);
        }
        return null;
    }
}
