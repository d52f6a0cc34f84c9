/*
 * Provides an ArrayList that is also Filterable and answers object lookups and object removal only
 * for Element arguments.
 */
package app.util;

import java.util.ArrayList;

public final class FilteredList extends ArrayList implements Filterable {


    @Override
    public final boolean contains(Object o) {
        // Any non-Element argument, null included, gives false without searching the list.
        if (!(o instanceof Element)) {
            return false;
        }
        return super.contains(o);
    }

    @Override
    public final int indexOf(Object o) {
        // Non-Element arguments, null included, give -1 without scanning the list.
        if (!(o instanceof Element)) {
            return -1;
        }
        return super.indexOf(o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof Element)) {
            return -1;
        }
        return super.lastIndexOf(o);
    }

    @Override
    public final boolean remove(Object o) {
        // Only the Object overload is guarded; remove(int) still removes by position.
        if (!(o instanceof Element)) {
            return false;
        }
        return super.remove(o);
    }

    public FilteredList(int capacity) {
        super(capacity);
    }
}
