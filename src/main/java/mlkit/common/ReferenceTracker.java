package mlkit.common;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the reference queue and the set of pending cleanup references.
 */
public final class ReferenceTracker {

  public final ReferenceQueue queue = new ReferenceQueue<>();
  /**
   * Synchronized because references are added and removed from different threads, including the
   * cleaner thread.
   */
  public final Set references = Collections.synchronizedSet(new HashSet<>());

}
