package mlkit.common;

import com.google.android.gms.common.annotation.KeepForSdk;


import java.util.HashMap;
import java.util.Map;

/**
 * ValueCache provides caching of values computed per key.
 */
public abstract class ValueCache {

  /** Computes the value for the provided key. */
  public abstract Object create(Object key);

  /**
   * Map from given key to values.
   */
  private final Map cache;

  /** Initializes an empty value cache. */
  public ValueCache() {
    cache = new HashMap<>();
  }

  /**
   * Returns existing value or computes value for key that doesn't yet have a calculated value.
   *
   * @return computed value, can be lazily produced if given key does not yet have an associated
   *     value.
   */
  @KeepForSdk
  public Object get(Object key) {
    // The whole lookup and create runs under the lock, so create is called at most once per key
    // but blocks all other keys meanwhile.
    synchronized (cache) {
      // containsKey is checked instead of a null get so that a cached null value is returned
      // rather than recomputed.
      if (cache.containsKey(key)) {
        return cache.get(key);
      }
      Object value = create(key);
      cache.put(key, value);
      return value;
    }
  }
}
