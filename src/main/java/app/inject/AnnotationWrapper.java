/*
 * Holds one reflected Annotation in a final field so it can be passed wherever an ElementSource is
 * expected.
 */
package app.inject;

import descriptors.ElementSource;

import java.lang.annotation.Annotation;

public final class AnnotationWrapper implements ElementSource {

    public final Annotation annotation;


    public AnnotationWrapper(Annotation annotation) {
        this.annotation=annotation;
    }

}
