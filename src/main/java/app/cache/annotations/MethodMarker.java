/*
 * Declares a source-only marker for methods that the compiler drops. It also declares a nested
 * source-only marker whose empty target list means it cannot be written on any declaration.
 */
package app.cache.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface MethodMarker {

    @Retention(RetentionPolicy.SOURCE)
    @Target({})
    @interface EmptyTargetMarker {}
}
