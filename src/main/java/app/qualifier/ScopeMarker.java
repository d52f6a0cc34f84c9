/*
 * Source-only marker annotation tagged with both ScopeMetaAnnotation and MetaAnnotation, so it is
 * dropped after compilation.
 */
package app.qualifier;

import annotations.MetaAnnotation;
import annotations.ScopeMetaAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@ScopeMetaAnnotation
@MetaAnnotation
@Retention(RetentionPolicy.SOURCE)
public @interface ScopeMarker {
}
