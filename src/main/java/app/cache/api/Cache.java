/*
 * Declares a cache contract that maps a key string to another string and reports a version. It
 * also declares a listener taking two ints and a source-only CacheEditor marker.
 */
package app.cache.api;

import meta.KeepAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@KeepAnnotation
public interface Cache {

    @Retention(RetentionPolicy.SOURCE)
    @KeepAnnotation
    @interface CacheEditor {}

    String keyFor(String key);
    int getVersion();

    interface Listener {
        void onChanged(int first, int second);
    }
}
