/*
 * Holds the on-disk state of one cache key. Each key has two value slots, and each slot has a
 * clean file and a temporary dirty file and a recorded length. The entry also carries the flags
 * and counters that the cache, its editors and its snapshots update. snapshot hands out a reader
 * only when the entry is readable, has no editor and is not a zombie.
 */
package app.cache;

import cc.c0_2;

import java.io.IOException;
import java.util.ArrayList;

public final class DiskEntry {
    public final DiskLruCache cache;

    public final String key;
    public final long[] lengths;
    public final ArrayList cleanFiles;
    public final ArrayList dirtyFiles;
    public boolean readable;
    /**
     * When set, snapshot refuses new readers, and EntrySnapshot.close removes the entry once
     * snapshotCount falls to zero.
     */
    public boolean zombie;
    public Editor currentEditor;
    /**
     * Counts open snapshots: snapshot raises it, and EntrySnapshot.close lowers it once per
     * snapshot.
     */
    public int snapshotCount;

    public DiskEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[2];
        this.cleanFiles = new ArrayList<>(2);
        this.dirtyFiles = new ArrayList<>(2);
        StringBuilder name = new StringBuilder(key);
        name.append('.');
        int prefixLength = name.length();

        // Each value index gets a clean file "key.N" and a dirty file "key.N.tmp".
        for (int index = 0; index < 2; ++index) {
            name.append(index);
            this.cleanFiles.add(this.cache.fileSystem.i(name.toString()));
            name.append(".tmp");
            this.dirtyFiles.add(this.cache.fileSystem.i(name.toString()));
            // Truncates the name back to "key." so the next index does not build on the previous
            // name. For key "ab", the four names are ab.0, ab.0.tmp, ab.1 and ab.1.tmp.
            name.setLength(prefixLength);
        }

    }

    public final EntrySnapshot snapshot() {
        if (this.readable && this.currentEditor == null && !this.zombie) {
            ArrayList files = this.cleanFiles;
            int index = 0;
            int size = files.size();

            while (true) {
                if (index >= size) {
                    // The count rises only after every clean file has passed the check.
                    ++this.snapshotCount;
                    return new EntrySnapshot(this.cache, this);
                }

                c0_2 file = (c0_2) files.get(index);
                // If any clean file fails the forwardingFileSystem check, the entry is removed,
                // any IOException from that removal is swallowed, and no snapshot is returned.
                if (!this.cache.forwardingFileSystem.f(file)) {
                    try {
                        this.cache.removeEntry(this);
                    } catch (IOException e) {
                    }

                    return null;
                }

                ++index;
            }
        }

        return null;
    }
}
