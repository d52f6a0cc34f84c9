/*
 * Marker annotation carrying MetaAnnotation, kept only in source and dropped at compile time.
 */
package app.annotation;

import annotations.MetaAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MetaAnnotation
@Retention(RetentionPolicy.SOURCE)
public @interface ElementMarker {
}
