/*
 * Marker annotation tagged with MetaAnnotation and retained only in source.
 */
package app.qualifier;

import annotations.MetaAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@MetaAnnotation
public @interface ParamMarker {
}
