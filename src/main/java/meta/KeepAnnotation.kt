/*
 * Two marker annotations with no members; neither sets a target or a retention.
 */
package meta

annotation class KeepAnnotation

annotation class OptInMarker
