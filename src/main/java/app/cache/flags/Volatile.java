/*
 * Source-only marker with no elements, tagged with KeepAnnotation; it is absent from class files.
 */
package app.cache.flags;

import meta.KeepAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@KeepAnnotation
public @interface Volatile {
}
