/*
 * Declares three annotation classes with no parameters, targets or retention settings.
 */
package annotations

annotation class MetaAnnotation

annotation class ScopeMetaAnnotation

annotation class MarkerAnnotation
