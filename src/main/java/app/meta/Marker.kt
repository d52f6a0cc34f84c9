/*
 * Declares one annotation class with no parameters, targets or retention settings.
 */
package app.meta

annotation class Marker
