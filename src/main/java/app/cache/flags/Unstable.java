/*
 * Source-only marker with no elements and no target limit, tagged with KeepAnnotation.
 */
package app.cache.flags;

import meta.KeepAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@KeepAnnotation
public @interface Unstable {
}
