/*
 * Source-only marker tagged with MetaAnnotation; its declaration also suppresses the Android lint
 * check named UniqueConstants.
 */
package app.annotation;

import android.annotation.SuppressLint;

import annotations.MetaAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
@MetaAnnotation
public @interface UniqueConstantsMarker {
}
