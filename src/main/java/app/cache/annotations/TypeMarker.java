/*
 * Declares a source-only marker for type declarations, itself tagged with KeepAnnotation. The
 * compiler drops it from class files.
 */
package app.cache.annotations;

import meta.KeepAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@KeepAnnotation
public @interface TypeMarker {}
