/*
 * Source-retained opt-in marker annotation, also marked LibraryScoped.
 */
package app.camera

import meta.OptInMarker
import support.LibraryScoped

@Retention(AnnotationRetention.SOURCE)
@OptInMarker
@LibraryScoped
annotation class SourceMarker
