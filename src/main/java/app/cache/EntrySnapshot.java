/*
 * Acts as a reader handle on a DiskEntry and keeps the entry's snapshotCount in step. It lowers
 * the count under the cache lock on close and removes a zombie entry when its last snapshot goes
 * away.
 */
package app.cache;

import java.io.Closeable;
import java.io.IOException;

public final class EntrySnapshot implements Closeable {
    public final DiskLruCache cache;
    public final DiskEntry entry;
    public boolean closed;

    public EntrySnapshot(DiskLruCache cache, DiskEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void close() throws IOException {
        // The closed flag makes repeated close calls harmless, so the count drops at most once per
        // snapshot.
        if (!this.closed) {
            this.closed = true;
            DiskLruCache cache = this.cache;
            synchronized (cache) {
                --this.entry.snapshotCount;
                if (this.entry.snapshotCount == 0 && this.entry.zombie) {
                    kotlin.text.l pattern = DiskLruCache.PATTERN;
                    cache.removeEntry(this.entry);
                }
            }
        }

    }
}
